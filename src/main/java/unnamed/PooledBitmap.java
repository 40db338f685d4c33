package unnamed;

import android.graphics.Bitmap;

/** A reusable {@link Bitmap} slot managed by a {@link BitmapPool}. */
public final class PooledBitmap extends PoolItem {

  public final BitmapPool owner;
  public Bitmap bitmap;

  public PooledBitmap(BitmapPool owner) {
    this.owner = owner;
  }

  /**
   * Clears the slot so the pool can hand it out again. The bitmap reference is dropped here, not
   * recycled.
   */
  @Override
  public final void reset() {
    bitmap = null;
    refCount = 0;
    lastUsed = 0;
    inUse = false;
  }

  @Override
  public final void release() {
    // Release returns the slot to its owning pool rather than freeing it.
    owner.recycle(this);
  }
}
