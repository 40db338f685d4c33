package unnamed;

/** A pool whose entries are released by id (PostTask kind 5). */
public final class Pool {
    public final Cache cache;

    public Pool(Cache cache) {
        this.cache = cache;
    }
}
