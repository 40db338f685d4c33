package unnamed;

import android.graphics.Bitmap;

/** Receives a decoded image (media3 image output; DispatchRunnable2 task 10). */
public interface BitmapConsumer {
    void accept(Bitmap bitmap);
}
