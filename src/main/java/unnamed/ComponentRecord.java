package unnamed;

import android.content.ComponentName;

/**
 * Orders records by info.m, ascending, so sorting puts the smallest value first.
 */
public final class ComponentRecord implements Comparable {

    public final b41 info;

    public final ComponentName componentName;

    public ComponentRecord(b41 info, ComponentName componentName) {
        this.info = info;
        this.componentName = componentName;
    }

    @Override
    public final int compareTo(Object other) {
        ComponentRecord otherRecord = (ComponentRecord) other;
        return this.info.m - otherRecord.info.m;
    }
}
