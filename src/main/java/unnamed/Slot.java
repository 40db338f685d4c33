package unnamed;

/** A value DispatchFunction2 kind 9 hands back unchanged, cast to this type; nothing reads members of it. */
public interface Slot {}
