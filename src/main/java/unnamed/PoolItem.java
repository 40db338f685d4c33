package unnamed;

/** A slot of an object pool: how many hold it, when it was last used, whether it is handed out. */
public abstract class PoolItem {
    public int refCount;
    public long lastUsed;
    public boolean inUse;

    /** Clears the slot for reuse. */
    public abstract void reset();

    /** Gives the slot back. */
    public abstract void release();
}
