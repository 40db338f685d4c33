/*
 * Builds a format that carries only a sample MIME type, asks PreviewCodec.jsonCodecInstance for a
 * subtitle decoder, feeds it a UTF-8 sample, and collects each emitted value as TimedCues. One
 * test checks SubRip and WebVTT timing and text together with the reported cue type. The other
 * checks that a sample without the WebVTT header, and a decoder for an unknown type, are both
 * refused, while SubRip is reported as supported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PreviewCodec's subtitle factory: the decoder it makes for a format turns a sample into timed cues. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleFactoryTest {
    private static VideoFormat format(String mime) {
        ImageBuilder builder = new ImageBuilder();
        // Only sampleMimeType is set; every other field keeps the builder's default.
        builder.sampleMimeType = mime;
        return builder.build();
    }

    private static List<TimedCues> parse(String mime, String text) {
        List<TimedCues> out = new ArrayList<>();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The whole byte array is decoded from offset 0, and every emitted value is cast to
        // TimedCues, so a decoder emitting anything else would fail with ClassCastException.
        PreviewCodec.jsonCodecInstance.createSubtitleDecoder(format(mime))
                .parseSubtitles(bytes, 0, bytes.length, new SubtitleInput(0), value -> out.add((TimedCues) value));
        return out;
    }

    @Test
    public void subripAndWebvttSamplesBecomeTimedCues() {
        List<TimedCues> srt = parse("application/x-subrip", "1\n00:00:01,500 --> 00:00:02,000\n<i>Hi</i>\nthere\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n");
        assertEquals(2, srt.size());
        // The first SubRip cue runs from 1.500 s to 2.000 s, giving a start of 1_500_000 µs and a
        // duration of 500_000 µs.
        assertEquals(1_500_000L, srt.get(0).startTimeUs);
        assertEquals(500_000L, srt.get(0).durationUs);
        // The italic tags are stripped and the two text lines are joined with a newline.
        assertEquals("Hi\nthere", ((SubtitleCue) srt.get(0).cues.get(0)).text.toString());
        List<TimedCues> vtt = parse("text/vtt", "WEBVTT\n\n01:02.000 --> 01:03.250 line:0\nHello\n");
        // WebVTT minutes:seconds 01:02.000 is 62 s, or 62_000_000 µs; 01:03.250 minus that is
        // 1_250_000 µs, and the line:0 setting does not stop parsing.
        assertEquals(62_000_000L, vtt.get(0).startTimeUs);
        assertEquals(1_250_000L, vtt.get(0).durationUs);
        assertEquals(1, PreviewCodec.jsonCodecInstance.getCueType(format("application/x-subrip")));
    }

    @Test
    public void badInputAndUnknownFormatsAreRefused() {
        // A missing WEBVTT header is refused only at parse time, whereas text/plain already fails
        // when the decoder is created.
        assertThrows(RuntimeException.class, () -> parse("text/vtt", "NOT VTT\n"));
        assertThrows(IllegalArgumentException.class, () -> PreviewCodec.jsonCodecInstance.createSubtitleDecoder(format("text/plain")));
        assertTrue(PreviewCodec.jsonCodecInstance.supportsMimeType(format("application/x-subrip")));
    }
}
