package unnamed;

import java.util.List;
import java.util.regex.Pattern;

/** WebVTT cue parsing (media3 WebvttCueParser). */
public final class CueParser {
    /** A cue timing line: start "-->" end, then the settings. */
    public static final Pattern CUE_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    private CueParser() {
    }

    /** Reads "line:", "position:", "size:" (percent, or a plain line number) and "align:" settings; others are ignored. */
    public static void parseSettings(String settings, CueBuilder builder) {
        for (String setting : settings.trim().split("\\s+")) {
            int colon = setting.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = setting.substring(0, colon);
            String value = setting.substring(colon + 1);
            try {
                switch (name) {
                    case "line":
                        builder.line = number(value.split(",")[0]);
                        break;
                    case "position":
                        builder.position = number(value.split(",")[0]);
                        break;
                    case "size":
                        builder.size = number(value);
                        break;
                    case "align":
                        builder.align = value;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ignored) {
                // A malformed value leaves that setting unset.
            }
        }
    }

    private static float number(String value) {
        return value.endsWith("%") ? Float.parseFloat(value.substring(0, value.length() - 1)) / 100f : Float.parseFloat(value);
    }

    /** The cue's text without its markup tags, with the WebVTT character references decoded. */
    public static CharSequence parseCueText(String id, String markup, List styles) {
        return markup.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&nbsp;", "\u00a0").replace("&amp;", "&");
    }
}
