package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Feeds audio to audioSink and changes its speed whenever clock reports a new value at the current
 * frame offset.
 */
public final class PlaybackSpeedProcessor implements AudioEffect {
    public boolean ended;
    public AudioFormat inputFormat;
    public boolean inputEnded;
    public long frameOffset;
    public AudioFormat outputFormat;
    public AudioFormat activeFormat;
    public float speed;
    public final boolean skipSilenceEnabled;
    public final LongArrayQueue sampler;
    public final ArrayDeque queue;
    public final PlayoutTimeMapper skipper;
    /**
     * Guards activeFormat, queue and sampler. The same lock is handed to audioSink.
     */
    public final Object lock = new Object();
    public final SonicAudioProcessor audioSink = new SonicAudioProcessor(this.lock);
    public final SpeedProvider clock;

    public PlaybackSpeedProcessor(SpeedProvider clock, boolean z) {
        AudioFormat z6Var = AudioFormat.NOT_SET;
        this.inputFormat = z6Var;
        this.outputFormat = z6Var;
        this.activeFormat = z6Var;
        this.clock = clock;
        PlayoutTimeMapper ee0Var = new PlayoutTimeMapper(clock);
        this.skipper = ee0Var;
        this.sampler = new LongArrayQueue();
        this.queue = new ArrayDeque();
        this.speed = 1.0f;
        this.skipSilenceEnabled = z;
    }

    /**
     * Splits the duration into segments that end where d31.J reports the next change. A result of
     * -1, or one past the end, clamps the segment to the end. Each segment's frames are added to
     * j2.
     */
    public static void countScaledFrames(int i, long j, SpeedProvider speedProvider) {
        long sampleRate = i;
        long O = ef1.O(j, sampleRate, 1000000L, RoundingMode.HALF_EVEN);
        fn.g(speedProvider != null);
        fn.g(i > 0);
        fn.g(O >= 0);
        long j2 = 0;
        long J;
        for (long j3 = 0; j3 < O; j3 = J) {
            J = d31.J(i, j3, speedProvider);
            if (J == -1 || J > O) {
                J = O;
            }
            fn.g(j3 >= 0);
            fn.g(i > 0);
            float k = speedProvider.k(ef1.M(i, j3));
            float rate = i;
            float f = rate / rate * k;
            double d = k / k;
            // String.valueOf gives the float's short decimal form, for example "1.1", instead of
            // its full binary expansion.
            BigDecimal divide = new BigDecimal(String.valueOf(f));
            BigDecimal valueOf = BigDecimal.valueOf(J - j3);
            if (d > 1.00001f || d < 0.99999f) {
                valueOf = valueOf.divide(BigDecimal.valueOf(d), RoundingMode.HALF_EVEN);
            }
            long frames;
            // At speed 1 the segment length is kept. Otherwise it is length / speed rounded to
            // whole frames, minus a floor correction. For example, 48000 frames at 48000 Hz and
            // speed 2 gives 24000 − 0 = 24000.
            if (f == 1.0f) {
                frames = valueOf.longValueExact();
            } else {
                RoundingMode roundingMode2 = RoundingMode.HALF_EVEN;
                long longValueExact = valueOf.divide(divide, roundingMode2).longValueExact();
                BigDecimal valueOf2 = BigDecimal.valueOf(sampleRate);
                BigDecimal divide2 = valueOf.divide(valueOf2, 20, roundingMode2);
                BigDecimal divide3 = valueOf2.divide(divide, 20, roundingMode2);
                RoundingMode roundingMode = RoundingMode.FLOOR;
                frames = longValueExact - divide2.multiply(divide3.subtract(divide3.setScale(0, roundingMode)))
                        .setScale(0, roundingMode).longValueExact();
            }
            j2 += frames;
        }
        ef1.M(i, j2);
    }

    @Override
    public final boolean isActive() {
        // Active once configure() has produced an output format other than NOT_SET.
        return !this.outputFormat.equals(AudioFormat.NOT_SET);
    }

    @Override
    public final boolean isEnded() {
        // Ended only after end of input was signalled and the sink reports it has drained.
        return this.inputEnded && this.audioSink.isEnded();
    }

    @Override
    public final ByteBuffer getOutput() {
        return this.audioSink.getOutput();
    }

    @Override
    public final AudioFormat configure(AudioFormat z6Var) throws AudioProcessingException {
        // The output format is whatever the sink derives from the input.
        this.inputFormat = z6Var;
        SonicAudioProcessor u91Var = this.audioSink;
        AudioFormat d = u91Var.configure(z6Var);
        this.outputFormat = d;
        return d;
    }

    @Override
    public final void queueEndOfStream() {
        // The ended flag keeps the sink from being told about end of stream twice.
        this.inputEnded = true;
        if (!this.ended) {
            this.audioSink.queueEndOfStream();
            this.ended = true;
        }
    }

    @Override
    public final void flush(FlushRequest a7Var) {
        // Flush: under the lock, adopts the pending input format, flushes the sink and restarts
        // frameOffset from a7Var.positionOffsetUs. That position goes through skipper.h when skipSilenceEnabled.
        this.inputEnded = false;
        this.frameOffset = 0L;
        this.ended = false;
        synchronized (this.lock) {
            this.activeFormat = this.inputFormat;
            SonicAudioProcessor u91Var = this.audioSink;
            u91Var.flush(a7Var);
            maybeRequeue();
            long j = a7Var.positionOffsetUs;
            long h = this.skipSilenceEnabled ? this.skipper.h(j) : j;
            int i = this.activeFormat.sampleRate;
            this.frameOffset = ef1.l(i, h);
        }
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        float k;
        long j;
        AudioFormat z6Var;
        // Only the format snapshot is read under the lock; the rest of the call runs outside it.
        synchronized (this.lock) {
            z6Var = this.activeFormat;
        }
        SpeedProvider speedProvider = this.clock;
        long j2 = this.frameOffset;
        int i = z6Var.sampleRate;
        fn.g(j2 >= 0);
        fn.g(i > 0);
        // Speed at the current frame, and the frame of the next change (-1 when there is none).
        k = speedProvider.k(ef1.M(i, j2));
        SpeedProvider speedProvider2 = this.clock;
        long j3 = this.frameOffset;
        j = d31.J(z6Var.sampleRate, j3, speedProvider2);
        // On a speed change, both sink parameters are set, the sink is flushed and ended is
        // cleared, so end of stream can be signalled again.
        if (k != this.speed) {
            this.speed = k;
            SonicAudioProcessor u91Var = this.audioSink;
            synchronized (u91Var.b) {
                Sonic h61Var = u91Var.c;
                h61Var.getClass();
                fn.g(k > 0.0f);
                if (h61Var.d != k) {
                    h61Var.d = k;
                    h61Var.j = true;
                }
            }
            SonicAudioProcessor u91Var2 = this.audioSink;
            synchronized (u91Var2.b) {
                Sonic h61Var2 = u91Var2.c;
                h61Var2.getClass();
                fn.g(k > 0.0f);
                if (h61Var2.e != k) {
                    h61Var2.e = k;
                    h61Var2.j = true;
                }
            }
            this.audioSink.flush(FlushRequest.DEFAULT);
            this.ended = false;
        }
        int limit = byteBuffer.limit();
        int i2;
        // Limits input so this call stops exactly at the change frame. With the change at 1000,
        // offset 900 and 4-byte frames, at most 400 bytes are passed.
        if (j != -1) {
            i2 = (int) ((j - this.frameOffset) * z6Var.bytesPerFrame);
            ((Buffer) byteBuffer).limit(Math.min(limit, byteBuffer.position() + i2));
        } else {
            i2 = -1;
        }
        long position2 = byteBuffer.position();
        this.audioSink.queueInput(byteBuffer);
        // If everything up to the boundary was consumed, the sink's stream is ended there. The
        // next call then applies the new speed.
        if (i2 != -1 && byteBuffer.position() - position2 == i2) {
            this.audioSink.queueEndOfStream();
            this.ended = true;
        }
        // The sink must take whole frames; frameOffset advances in frames. The caller's original
        // limit is restored afterwards.
        long position3 = byteBuffer.position() - position2;
        long j5 = z6Var.bytesPerFrame;
        fn.r("A frame was not queued completely.", position3 % j5 == 0);
        this.frameOffset += position3 / j5;
        ((Buffer) byteBuffer).limit(limit);
    }

    @Override
    public final long getDurationAfterProcessorApplied(long j) {
        // With skip silence enabled the value is returned unchanged; otherwise it is mapped
        // through d31.I with the clock.
        if (this.skipSilenceEnabled) {
            return j;
        }
        return d31.I(this.clock, j);
    }

    public final void maybeRequeue() {
        // Nothing happens while the format rate is -1 or the queue is empty.
        synchronized (this.lock) {
            if (this.activeFormat.sampleRate != -1) {
                if (this.queue.isEmpty()) {
                    return;
                }
                long f = this.sampler.f();
                if (this.queue.remove() == null) {
                    countScaledFrames(this.activeFormat.sampleRate, f, this.clock);
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    @Override
    public final void reset() {
        // Flushes first, then clears formats, sampler state and queue under the lock, and restores
        // speed 1.0.
        flush(FlushRequest.DEFAULT);
        AudioFormat z6Var = AudioFormat.NOT_SET;
        this.inputFormat = z6Var;
        this.outputFormat = z6Var;
        synchronized (this.lock) {
            this.activeFormat = z6Var;
            LongArrayQueue ccVar = this.sampler;
            ccVar.i = 0;
            ccVar.j = -1;
            ccVar.k = 0;
            this.queue.clear();
        }
        this.speed = 1.0f;
        this.frameOffset = 0L;
        this.ended = false;
        this.audioSink.reset();
    }
}
