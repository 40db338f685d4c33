/*
 * Delivers one captured PCM chunk to the owner's event sink as a map with type "pcm", the capture
 * id, the bytes and the peak. The checks run when the task executes, not when it is queued. So a
 * capture that was stopped or paused in between is dropped, and a null sink drops the chunk too.
 */
package unnamed;

public final class PcmChunkSender implements Runnable {
    public final BackgroundTracker owner;
    public final int id, peak;
    public final byte[] pcmData;

    public PcmChunkSender(final BackgroundTracker owner, final int id, final byte[] pcmData, final int peak) {
        this.owner = owner;
        this.id = id;
        this.pcmData = pcmData;
        this.peak = peak;
    }

    @Override
    public final void run() {
        if (!this.owner.pendingCaptureIds.contains(this.id))
            return;
        if (this.owner.pausedCaptures.contains(this.id))
            return;
        final var sink = this.owner.eventSink;
        if (sink != null)
            sink.success(MapUtils.mapOf(new KeyValuePair[]{
                    new KeyValuePair("type", "pcm"),
                    new KeyValuePair("id", this.id),
                    new KeyValuePair("data", this.pcmData),
                    new KeyValuePair("peak", this.peak)}));
    }
}
