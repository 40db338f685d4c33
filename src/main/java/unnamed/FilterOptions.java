package unnamed;

/** Options of a FilterSet. */
public final class FilterOptions {}
