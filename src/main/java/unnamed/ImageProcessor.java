package unnamed;

import java.util.concurrent.ExecutorService;

/** State of an image asset loader: its listener, progress (percent), gainmap support and the executor it queues bitmaps on. */
public final class ImageProcessor {
    public final RecordDispatcher dispatcher;
    public final ExecutorService executor;
    public final boolean gainmapSupported;
    public volatile int progress;

    public ImageProcessor(RecordDispatcher dispatcher, ExecutorService executor, boolean gainmapSupported) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.gainmapSupported = gainmapSupported;
    }
}
