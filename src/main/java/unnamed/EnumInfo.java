package unnamed;

/** Marks a collection view as mutable (kotlin MutableCollection role). */
public interface EnumInfo {}
