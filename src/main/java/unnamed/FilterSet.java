/*
 * Groups a filter set with its options and provider, storing the given references without checks.
 */
package unnamed;

import java.util.Set;

public final class FilterSet implements FilterConfig {
   public final FilterOptions options;
   public final FilterProvider provider;
   public final Set filters;

   public FilterSet(Set filters, FilterOptions options, FilterProvider provider) {
      this.filters = filters;
      this.options = options;
      this.provider = provider;
   }
}
