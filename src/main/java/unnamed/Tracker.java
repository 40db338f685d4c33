package unnamed;

/** Counts the commands handed to a LockedRunner; mark() is called once per command, outside the lock. */
public final class Tracker {
    public int marks;

    public synchronized void mark() {
        marks++;
    }
}
