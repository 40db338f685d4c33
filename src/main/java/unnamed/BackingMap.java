package unnamed;

import java.util.HashMap;

/** The backing map of a Kotlin collection builder (buildSet); size is the entry count, brought up to date by compact(). */
public class BackingMap extends HashMap<Object, Object> {
    public int size;

    public void compact() {
        this.size = size();
    }
}
