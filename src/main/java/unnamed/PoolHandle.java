package unnamed;

/** Base of pool handles (DefaultHandle); no members are called. */
public abstract class PoolHandle {}
