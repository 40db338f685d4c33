/*
 * Returns the text between line breaks, so a trailing break gives a final empty line: "a\n" yields
 * "a" and then "". start is the first index of the next line, and hasNext holds while start is at
 * most the length.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The lines of a string, split at \n, \r\n or \r (Kotlin's lineSequence); "" has one empty line. */
public final class LineIterator implements Iterator<String> {
    private final String text;
    private int start;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return start <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = start;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        String line = text.substring(start, end);
        // Skips two chars for \r\n and one otherwise. At the end of the text, end + 1 exceeds the
        // length, which ends the iteration.
        start = end < text.length() && text.charAt(end) == '\r' && end + 1 < text.length() && text.charAt(end + 1) == '\n' ? end + 2 : end + 1;
        return line;
    }
}
