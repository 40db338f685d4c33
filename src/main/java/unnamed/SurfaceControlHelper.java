/*
 * Each method wraps one Android framework call for SurfaceControl, Surface, MediaFormat or codec
 * performance points, with some arguments fixed as constants.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceControl;

/** Static helpers for {@link SurfaceControl}, {@link MediaFormat} and performance points. */
public abstract class SurfaceControlHelper {
  public static void noOp() {
  }

  public static int getFrameRateValueType(MediaFormat format) {
    // Reports how the frame-rate key is stored, for example as an integer or a float, so it can be
    // read with the matching getter.
    return format.getValueTypeForKey("frame-rate");
  }

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
    // A point of 1280 by 720 at 60 frames per second.
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
  }

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int rate) {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, rate);
  }

  public static Surface newInputSurface(SurfaceControl surfaceControl) {
    return new Surface(surfaceControl);
  }

  public static void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    // Visibility changes, like the layer set below, take effect only when the transaction is
    // applied.
    transaction.setVisibility(surfaceControl, false);
  }

  public static void showSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    transaction.setVisibility(surfaceControl, true);
  }

  public static void raiseSurfaceLayer(
      SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    // Layer 1000 places this surface above sibling surfaces that have a lower layer value.
    transaction.setLayer(surfaceControl, 1000);
  }

  public static SurfaceControl.Builder newSurfaceControlBuilder() {
    return new SurfaceControl.Builder();
  }

  public static SurfaceControl.Transaction newTransaction() {
    return new SurfaceControl.Transaction();
  }

  public static void applyBufferSize(SurfaceControl.Builder builder, int width, int height) {
    builder.setBufferSize(width, height);
  }

  public static void applyRgbaFormat(SurfaceControl.Builder builder) {
    // RGBA_8888 uses four 8-bit channels per pixel.
    builder.setFormat(PixelFormat.RGBA_8888);
  }
}
