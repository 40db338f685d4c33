package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads SubRip (.srt) text: numbered cues with "hh:mm:ss,mmm --> hh:mm:ss,mmm" timings, each given as TimedCues. */
public final class SubripSubtitleReader implements CueBoxParser {
    private static final Pattern TIMING = Pattern.compile(
            "\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3}).*");

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        String[] lines = new String(bytes, offset, length, StandardCharsets.UTF_8).replace("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher m = TIMING.matcher(lines[i]);
            if (!m.matches()) {
                continue;
            }
            long start = timeUs(m, 1);
            long end = timeUs(m, 5);
            i = emitCue(lines, i, start, end, info, consumer);
        }
    }

    /**
     * Gives the cue whose text lines follow line {@code timing} (up to a blank line, tags removed), unless it ends
     * before the start time; returns the index of its last line.
     */
    static int emitCue(String[] lines, int timing, long start, long end, SubtitleInput info, ValueConsumer consumer) {
        int i = timing;
        StringBuilder text = new StringBuilder();
        while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(lines[++i].replaceAll("<[^>]*>", ""));
        }
        if (info == null || end > info.startTimeUs) {
            CueStyle cue = new CueStyle();
            cue.text = text.toString();
            consumer.accept(new TimedCues(start, end - start, Collections.singletonList(cue.build())));
        }
        return i;
    }

    private static long timeUs(Matcher m, int group) {
        long ms = Long.parseLong(m.group(group)) * 3_600_000L + Long.parseLong(m.group(group + 1)) * 60_000L
                + Long.parseLong(m.group(group + 2)) * 1000L + Long.parseLong(m.group(group + 3));
        return ms * 1000L;
    }
}
