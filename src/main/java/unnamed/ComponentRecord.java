/*
 * Pairs a shortcut's info with a component name so that sorting a collection of pairs orders them
 * by the shortcut's rank.
 */
package unnamed;

import android.content.ComponentName;
import androidx.core.content.pm.ShortcutInfoCompat;

/**
 * Orders records by info.mRank, ascending, so sorting puts the smallest value first.
 */
public final class ComponentRecord implements Comparable {

    public final ShortcutInfoCompat info;

    public final ComponentName componentName;

    public ComponentRecord(ShortcutInfoCompat info, ComponentName componentName) {
        this.info = info;
        this.componentName = componentName;
    }

    @Override
    public final int compareTo(Object other) {
        // Casting throws ClassCastException if the other object is not a ComponentRecord.
        ComponentRecord otherRecord = (ComponentRecord) other;
        return this.info.mRank - otherRecord.info.mRank;
    }
}
