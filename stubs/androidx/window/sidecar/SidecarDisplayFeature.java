// Stand-in for androidx.window.sidecar.SidecarDisplayFeature (androidx.window sidecar, AAR-only): a display feature's bounds.
package androidx.window.sidecar;

import android.graphics.Rect;

public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
