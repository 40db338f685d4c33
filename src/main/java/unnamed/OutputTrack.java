package unnamed;

import android.media.AudioTrack;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A PCM output of the audio plugin: written chunks queue up and a writer thread feeds them to the AudioTrack
 * while playing. Track state is guarded by lock; the writer waits on condition. The AudioTrack is rebuilt through
 * the factory when the route (earpiece or not) changes; playedFrames counts across rebuilds until a flush.
 */
public final class OutputTrack {
    public final int id;
    public boolean active;
    public boolean closed;
    public boolean playing;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public final Thread writer;
    public AudioTrack track;
    private final Function1 factory;
    private final Function0 onFailure;
    private boolean earpiece;
    private final ArrayDeque<byte[]> pending = new ArrayDeque<>();
    private int offset;
    private long framesBefore;
    private long headAtStart;

    public OutputTrack(int id, boolean earpiece, Function1 factory, Function0 onFailure) {
        this.id = id;
        this.earpiece = earpiece;
        this.factory = factory;
        this.onFailure = onFailure;
        this.track = (AudioTrack) factory.invoke(earpiece);
        this.writer = new Thread(this::pump, ThreadNames.format(id, "comon-audio-output-"));
        writer.setDaemon(true);
        writer.start();
    }

    private void pump() {
        lock.lock();
        try {
            while (!closed) {
                byte[] chunk = pending.peekFirst();
                if (!playing || chunk == null) {
                    condition.await();
                    continue;
                }
                int written = track.write(chunk, offset, chunk.length - offset, AudioTrack.WRITE_NON_BLOCKING);
                if (written < 0) {
                    // The track refuses data: stop feeding it and let the main thread interrupt the output.
                    playing = false;
                    onFailure.invoke();
                } else if ((offset += written) == chunk.length) {
                    pending.pollFirst();
                    offset = 0;
                } else if (written == 0) {
                    condition.await(10, TimeUnit.MILLISECONDS);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.unlock();
        }
    }

    public void start() {
        lock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            track.play();
            playing = true;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void write(byte[] data) {
        lock.lock();
        try {
            if (!closed) {
                pending.addLast(data);
                condition.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    /** Drops queued and buffered audio; the played count starts again from zero. */
    public void flush() {
        lock.lock();
        try {
            if (closed) {
                return;
            }
            pending.clear();
            offset = 0;
            track.pause();
            track.flush();
            framesBefore = 0;
            headAtStart = head();
            if (playing) {
                track.play();
            }
        } finally {
            lock.unlock();
        }
    }

    /** Frames played so far; the caller holds lock. */
    public long playedFrames() {
        return framesBefore + head() - headAtStart;
    }

    private long head() {
        return track.getPlaybackHeadPosition() & 0xFFFFFFFFL;
    }

    /** Moves playback to a track built for the route; the factory's failure is thrown and the old track kept. */
    public void setEarpiece(boolean earpiece) {
        lock.lock();
        try {
            if (closed || earpiece == this.earpiece) {
                return;
            }
            AudioTrack next = (AudioTrack) factory.invoke(earpiece);
            AudioTrack old = track;
            framesBefore = playedFrames();
            headAtStart = 0;
            track = next;
            this.earpiece = earpiece;
            try {
                old.pause();
                old.flush();
            } catch (IllegalStateException ignored) {
            }
            old.release();
            if (playing) {
                next.play();
            }
        } finally {
            lock.unlock();
        }
    }
}
