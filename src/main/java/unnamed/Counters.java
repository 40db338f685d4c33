package unnamed;

/** A video decoder's counters, updated under their own lock (DispatchRunnable2 task 18 syncs on them). */
public final class Counters {
}
