/*
 * Frame queue contract: status, timestamp and error reports, plus offering and reading frames.
 */
package unnamed;

/** Frame queue contract. */
public interface FrameSink {
  void onStatus(int newStatus);

  void onTimestamp(long timestampUs);

  void onError(Record error);

  FrameResult readNext(VideoFormat previous) throws Record;

  boolean offer(int byteCount, VideoFormat info);
}
