/*
 * An immutable PCM format whose bytesPerFrame is derived once, in the constructor, from the
 * encoding and channel count. equals and hashCode use only sampleRate, channelCount and encoding.
 * Because bytesPerFrame follows from those, equal formats always have equal frame sizes.
 */
package unnamed;

/** A PCM format as audio processors see it (media3 AudioProcessor.AudioFormat). */
public final class AudioFormat {
    /**
     * All fields are -1. Encoding -1 matches none of the three PCM encodings, so bytesPerFrame is
     * -1 too.
     */
    public static final AudioFormat NOT_SET = new AudioFormat(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    /** An android.media.AudioFormat encoding, e.g. ENCODING_PCM_16BIT. */
    public final int encoding;
    public final int bytesPerFrame;

    public AudioFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
        // Bytes per sample times channels. 16-bit stereo gives 2*2 = 4, float 6-channel gives 4*6
        // = 24, and 8-bit mono gives 1. Any other encoding yields -1.
        this.bytesPerFrame = encoding == android.media.AudioFormat.ENCODING_PCM_16BIT ? 2 * channelCount
                : encoding == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 * channelCount
                : encoding == android.media.AudioFormat.ENCODING_PCM_8BIT ? channelCount : -1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioFormat)) {
            return false;
        }
        AudioFormat other = (AudioFormat) o;
        return sampleRate == other.sampleRate && channelCount == other.channelCount && encoding == other.encoding;
    }

    @Override
    public int hashCode() {
        // Example: 44100 Hz, 2 channels, ENCODING_PCM_16BIT (2) gives (44100*31+2)*31+2 =
        // 42380164.
        return (sampleRate * 31 + channelCount) * 31 + encoding;
    }

    @Override
    public String toString() {
        return "AudioFormat[sampleRate=" + sampleRate + ", channelCount=" + channelCount + ", encoding=" + encoding + "]";
    }
}
