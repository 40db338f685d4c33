/*
 * Streams a batch as JSON straight to a Writer. It recurses through maps, iterables, nulls,
 * booleans and numbers, and quotes anything else as a string. Layout comes from indent and
 * lineSeparator: an empty separator gives compact output with no indentation at all. writeBatch
 * writes the top-level object, and finish then appends one trailing separator.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import org.json.JSONObject;

/** Writes a log batch as JSON {"logRequest":[...]} (maps, lists, numbers, booleans; anything else as a string). */
public final class Encoder {
    public final Writer writer;
    private final String indent;
    private final String lineSeparator;
    private final int maxDepth;
    private final int flags;

    public Encoder(Writer writer, String indent, String lineSeparator, int maxDepth, int flags) {
        this.writer = writer;
        this.indent = indent;
        this.lineSeparator = lineSeparator;
        this.maxDepth = maxDepth;
        this.flags = flags;
    }

    public void writeBatch(BatchedLogRequest batch) throws EncodeException, IOException {
        writer.write("{");
        newline(1);
        writer.write("\"logRequest\":");
        // The list is written at depth 1, so maxDepth counts from there; each map in it sits at
        // depth 2.
        write(batch.logRequests, 1);
        newline(0);
        writer.write("}");
    }

    /** Ends the document. */
    public void finish() throws IOException {
        writer.write(lineSeparator);
    }

    private void write(Object value, int depth) throws EncodeException, IOException {
        // Depth is checked before anything is written at that level. With maxDepth 2, list(1) →
        // map(2) → inner map(3) fails, and the output written so far stays in the writer.
        if (depth > maxDepth) {
            throw new EncodeException("Nesting deeper than " + maxDepth);
        }
        if (value instanceof Map) {
            writer.write("{");
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null && (flags & EncoderOptions.SKIP_NULLS) != 0) {
                    continue;
                }
                // The comma goes before every entry after the first. A skipped null entry never
                // clears first, so no stray comma appears.
                writer.write(first ? "" : ",");
                first = false;
                newline(depth + 1);
                // Keys pass through String.valueOf, so non-string keys become their text and a
                // null key becomes "null".
                writer.write(JSONObject.quote(String.valueOf(entry.getKey())) + ":");
                write(entry.getValue(), depth + 1);
            }
            newline(depth);
            writer.write("}");
        } else if (value instanceof Iterable) {
            writer.write("[");
            boolean first = true;
            for (Object item : (Iterable<?>) value) {
                writer.write(first ? "" : ",");
                first = false;
                newline(depth + 1);
                write(item, depth + 1);
            }
            newline(depth);
            writer.write("]");
        } else if (value == null || value instanceof Boolean) {
            writer.write(String.valueOf(value));
        } else if (value instanceof Number) {
            try {
                // numberToString rejects NaN and infinities, and its JSONException is rethrown as
                // an IOException.
                writer.write(JSONObject.numberToString((Number) value));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        } else {
            writer.write(JSONObject.quote(value.toString()));
        }
    }

    private void newline(int depth) throws IOException {
        // With an empty separator, the indent is skipped too.
        if (!lineSeparator.isEmpty()) {
            writer.write(lineSeparator);
            for (int i = 0; i < depth; i++) {
                writer.write(indent);
            }
        }
    }
}
