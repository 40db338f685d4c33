/*
 * Implements the format listener with an empty callback, ignoring every video format change.
 */
package unnamed;

import android.media.MediaFormat;

public final class NoOpFormatListener implements FormatListener {
   @Override
   public final void onFormatChanged(long presentationTimeUs, long releaseTimeNs, VideoFormat format, MediaFormat mediaFormat) {
   }
}
