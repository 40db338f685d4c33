package unnamed;

/** The lock a LockedRunner's commands run under, and the step run before each command while it is held. */
public final class Guard {
    public final Object lock = new Object();
    public final Runnable preparation;

    public Guard(Runnable preparation) {
        this.preparation = preparation;
    }

    public void prepare() {
        preparation.run();
    }
}
