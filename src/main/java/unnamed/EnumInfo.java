package unnamed;

/** Marks a collection view as mutable (kotlin MutableCollection). */
public interface EnumInfo {}
