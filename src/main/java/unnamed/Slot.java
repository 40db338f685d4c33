package unnamed;

/** A value cast by DispatchFunction2 kind 9 (an identity lambda typed to this name); nothing reads members of it. */
public interface Slot {}
