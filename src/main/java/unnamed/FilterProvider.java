package unnamed;

/** Supplies a FilterSet's filters. */
public interface FilterProvider {}
