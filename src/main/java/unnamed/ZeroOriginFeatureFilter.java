/*
 * Predicate telling whether a sidecar display feature's bounds start at the left or top edge,
 * shared through one instance.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Tells whether a display feature's bounds touch the left or the top edge. */
public final class ZeroOriginFeatureFilter extends Lambda implements Function1 {
  public static final ZeroOriginFeatureFilter INSTANCE = new ZeroOriginFeatureFilter(1);

  public final Boolean isAtOrigin(SidecarDisplayFeature it) {
    it.getClass();
    // Either coordinate alone is enough: a rect with left 0 and top 200 passes, and a null feature
    // throws NullPointerException.
    return it.getRect().left == 0 || it.getRect().top == 0;
  }

  @Override
  public final Object invoke(Object p1) {
    return isAtOrigin((SidecarDisplayFeature) p1);
  }

  public ZeroOriginFeatureFilter(int arity) {
    super(arity);
  }
}
