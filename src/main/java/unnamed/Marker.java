/*
 * Empty Registrable implementation with no fields and no behavior.
 */
package unnamed;

public final class Marker implements Registrable {

    public Marker() {
    }
}
