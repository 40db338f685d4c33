// Stand-in for Sentry's io.sentry.ProfileChunk: one chunk of a continuous profile, as the app builds it, and its
// Builder (the values a chunk is built from).
package io.sentry;

import java.io.File;
import java.util.Map;

public final class ProfileChunk {
    public final Object profilerId;
    public final Object chunkId;
    public final File traceFile;
    public final Map measurements;
    public final Double timestamp;
    public final String platform;
    public final SentryOptions options;
    /** Extra data set after construction. */
    public Object extra;

    public ProfileChunk(Object profilerId, Object chunkId, File traceFile, Map measurements, Double timestamp,
            String platform, SentryOptions options) {
        this.profilerId = profilerId;
        this.chunkId = chunkId;
        this.traceFile = traceFile;
        this.measurements = measurements;
        this.timestamp = timestamp;
        this.platform = platform;
        this.options = options;
    }

    /** The values of a chunk still to be built. */
    public static final class Builder {
        public Object profilerId;
        public Object chunkId;
        public Map measurements;
        public File traceFile;
        public Double timestamp;
        public String platform;
        public Object extra;
    }
}
