package dev.flida.comon;

import java.util.ArrayDeque;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone for audio captures under Robolectric: AudioRecord reads return the PCM fed here (runner line
 * {"feedPcm":...}, tests), waiting up to 20 ms (one chunk's time) when nothing is queued.
 */
public final class PcmFeed implements ShadowAudioRecord.AudioRecordSource {
    private static final PcmFeed INSTANCE = new PcmFeed();
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private int offset;

    /** Makes every AudioRecord read from the feed, which starts empty. */
    public static void install() {
        synchronized (INSTANCE) {
            INSTANCE.queue.clear();
            INSTANCE.offset = 0;
        }
        ShadowAudioRecord.setSource(INSTANCE);
    }

    public static void feed(byte[] pcm) {
        synchronized (INSTANCE) {
            INSTANCE.queue.addLast(pcm);
            INSTANCE.notifyAll();
        }
    }

    @Override
    public synchronized int readInByteArray(byte[] buffer, int at, int size, boolean blocking) {
        if (queue.isEmpty()) {
            try {
                wait(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        int read = 0;
        while (read < size && !queue.isEmpty()) {
            byte[] head = queue.peekFirst();
            int n = Math.min(size - read, head.length - offset);
            System.arraycopy(head, offset, buffer, at + read, n);
            read += n;
            offset += n;
            if (offset == head.length) {
                queue.pollFirst();
                offset = 0;
            }
        }
        return read;
    }
}
