package unnamed;

/** A value an IndexedHolder pairs with its index. */
public interface HeldValue {}
