/*
 * Parses WebVTT cue text: after checking that the first line is the WEBVTT header, it scans the
 * remaining lines for a timing line, converts both times to microseconds and hands the cue to
 * SubripSubtitleReader.emitCue, which reports it to the consumer.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a WebVTT file: the "WEBVTT" header, then cues with "[hh:]mm:ss.mmm --> [hh:]mm:ss.mmm" timings and their text. */
public final class WebvttSubtitleReader implements CueBoxParser {
    /**
     * Hours are optional, so both "01:02.500" and "1:01:02.500" match; anything after the end
     * time, such as cue settings, is ignored by the trailing ".*".
     */
    private static final Pattern TIMING = Pattern.compile(
            "\\s*((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s*-->\\s*((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3}).*");
    public final int kind;

    public WebvttSubtitleReader(int kind) {
        this.kind = kind;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        // Removing "\r" makes CRLF files split into the same lines as LF files.
        String[] lines = new String(bytes, offset, length, StandardCharsets.UTF_8).replace("\r", "").split("\n");
        // A leading byte-order mark is stripped only for the header check; a file with no lines,
        // or whose first line lacks WEBVTT, fails here.
        InputChecks.checkInput("Expected WEBVTT. Got " + (lines.length > 0 ? lines[0] : ""),
                lines.length > 0 && lines[0].replace("\uFEFF", "").startsWith("WEBVTT"));
        for (int i = 1; i < lines.length; i++) {
            Matcher m = TIMING.matcher(lines[i]);
            if (!m.matches()) {
                continue;
            }
            long start = timeUs(m.group(1));
            long end = timeUs(m.group(2));
            // The index emitCue returns becomes i, so the scan goes on after the lines it used.
            i = SubripSubtitleReader.emitCue(lines, i, start, end, info, consumer);
        }
    }

    private static long timeUs(String time) {
        // Worked example: "01:02.500" splits into 01, 02 and 500; the loop gives 1, then 1*60+2 =
        // 62 seconds; then (62*1000+500)*1000 = 62,500,000 µs.
        String[] parts = time.split("[:.]");
        long ms = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            ms = ms * 60 + Long.parseLong(parts[i]);
        }
        return (ms * 1000 + Long.parseLong(parts[parts.length - 1])) * 1000L;
    }
}
