package unnamed;

import android.media.MediaFormat;

/** Told before each video frame is released, with the frame's format (media3 VideoFrameMetadataListener). */
public interface FormatListener {
    void onFormatChanged(long presentationTimeUs, long releaseTimeNs, VideoFormat format, MediaFormat mediaFormat);
}
