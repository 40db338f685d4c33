package unnamed;

import java.util.concurrent.CountDownLatch;

/** One chunk request to Dart: the reader waits on the latch until the bytes or an error code arrive. */
public final class PendingRead {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile byte[] data;
    public volatile String error;
}
