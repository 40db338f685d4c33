package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the outcome of each listener registration: finish records whether the sink's registration succeeded. */
public final class ChannelRegistry {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public final Map<ErrorSink, Boolean> finished = new LinkedHashMap<>();

    public synchronized void finish(ErrorSink sink, boolean success) {
        finished.put(sink, success);
    }
}
