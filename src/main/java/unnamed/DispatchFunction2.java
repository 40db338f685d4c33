/*
 * Packs several unrelated two-argument functions into one class: the int fixed at construction
 * selects the case that invoke runs, and each case casts both arguments to the types it expects,
 * so a kind paired with the wrong arguments ends in ClassCastException. Cases cover joining and
 * folding coroutine contexts, small value steps, audio device changes and building a video
 * description map.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** Two-argument function whose behaviour is picked by {@link #kind}. */
public final class DispatchFunction2 implements Function2 {
  public final int kind;

  /**
   * Fixes kind to 10, the video-description case.
   */
  public DispatchFunction2(MediaPreparer preparer) {
    kind = 10;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 1:
        {
          String text = (String) p1;
          CoroutineContext.Element element = (CoroutineContext.Element) p2;
          // These getClass calls, and the ones in later cases, only throw NullPointerException on
          // a null argument.
          text.getClass();
          element.getClass();
          // Joins names left to right: "" with A gives "A", then "A" with B gives "A, B".
          return text.length() == 0 ? element.toString() : text + ", " + element;
        }
      case 2:
        {
          CoroutineContext context = (CoroutineContext) p1;
          CoroutineContext.Element element = (CoroutineContext.Element) p2;
          CoroutineContext combined = element;
          context.getClass();
          combined.getClass();
          // Drops any entry with the element's key, so the element replaces it; if nothing else
          // remains, the element alone is returned.
          CoroutineContext inThis = context.minusKey(element.getKey());
          EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
          if (inThis != empty) {
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            ContinuationInterceptor zipped = (ContinuationInterceptor) inThis.get(key);
            // A ContinuationInterceptor (under its key) is moved to the first position of the
            // rebuilt LinkedEntry.
            if (zipped == null) {
              combined = new LinkedEntry(element, inThis);
            } else {
              CoroutineContext removed = inThis.minusKey(key);
              if (removed == empty) {
                combined = new LinkedEntry(zipped, combined);
              } else {
                combined = new LinkedEntry(zipped, new LinkedEntry(element, removed));
              }
            }
          }
          return combined;
        }
      case 3:
        {
          Boolean flag = (Boolean) p1;
          // Unboxing makes a null flag throw NullPointerException.
          flag.booleanValue();
          return flag;
        }
      case 4:
        return ((CoroutineContext) p1).plus(((CoroutineContext.Element) p2));
      case 5:
        return ((CoroutineContext) p1).plus(((CoroutineContext.Element) p2));
      case 6:
        // Adds one, e.g. 4 becomes 5.
        return ((Integer) p1).intValue() + 1;
      case 7:
        return p1;
      case 8:
        if (p1 != null) KeyParams.reject();
        return null;
      case 9:
        return (Slot) p1;
      case 10:
        {
          VideoInfo info = (VideoInfo) p1;
          MediaMetadataRetriever retriever = (MediaMetadataRetriever) p2;
          info.getClass();
          retriever.getClass();
          // The frame is taken first because both the poster encoding and describeBitmap read it.
          Bitmap frame = MediaPreparer.extractFrame(retriever, info, 512);
          try {
            Map meta =
                MapUtils.mapOf(
                    new KeyValuePair("width", info.width),
                    new KeyValuePair("height", info.height),
                    new KeyValuePair("durationMs", info.durationMs),
                    new KeyValuePair("hasAudio", info.hasAudio),
                    new KeyValuePair("sourceBytes", info.sourceBytes),
                    new KeyValuePair("poster", MediaPreparer.encodeBitmap(frame, 131072)));
            Map result = MediaPreparer.describeBitmap(frame);
            // Copied into a LinkedHashMap so the metadata keys come first; describeBitmap entries
            // overwrite any equal key.
            Map merged = new LinkedHashMap<>(meta);
            merged.putAll(result);
            return merged;
          } finally {
            // Frees the bitmap whether or not the map was built, so it must not be used once this
            // case returns.
            frame.recycle();
          }
        }
      case 0:
        return AudioSwitchManager.onDevicesChanged(((List) p1), ((AudioDeviceBase) p2));
      default:
        {
          VideoInfo info = (VideoInfo) p1;
          MediaMetadataRetriever retriever = (MediaMetadataRetriever) p2;
          info.getClass();
          retriever.getClass();
          // Only null-checks both arguments and returns the info unchanged.
          return info;
        }
    }
  }

  public DispatchFunction2(int kind) {
    this.kind = kind;
  }
}
