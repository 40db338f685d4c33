package unnamed;

/** A filter configuration (FilterSet). */
public interface FilterConfig {}
