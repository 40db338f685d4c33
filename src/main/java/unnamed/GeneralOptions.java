/*
 * Immutable value holding picker options, with equality, hashing and text built from all three
 * fields.
 */
package unnamed;

/** Picker options: multiple selection, photo picker use and an optional limit. */
public final class GeneralOptions {
  public final boolean allowMultiple;

  public final boolean usePhotoPicker;

  /**
   * Boxed, so it may be null.
   */
  public final Long limit;

  public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
    this.allowMultiple = allowMultiple;
    this.usePhotoPicker = usePhotoPicker;
    this.limit = limit;
  }

  @Override
  public final boolean equals(Object other) {
    // Requires the exact class, then treats the same instance as equal without comparing fields.
    if (other != null && other.getClass().equals(GeneralOptions.class)) {
      if (this != other) {
        GeneralOptions that = (GeneralOptions) other;
        return Equality.areEqual(allowMultiple, that.allowMultiple)
            && Equality.areEqual(usePhotoPicker, that.usePhotoPicker)
            && Equality.areEqual(limit, that.limit);
      }
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts from the class hash, then folds in each field with multiplier 31, in the same order
    // equals compares them.
    int result = (31 * GeneralOptions.class.hashCode()) + Equality.hashCodeOf(allowMultiple);
    result = (31 * result) + Equality.hashCodeOf(usePhotoPicker);
    return (31 * result) + Equality.hashCodeOf(limit);
  }

  @Override
  public final String toString() {
    // Prints like GeneralOptions(allowMultiple=true, usePhotoPicker=false, limit=null).
    return "GeneralOptions(allowMultiple="
        + allowMultiple
        + ", usePhotoPicker="
        + usePhotoPicker
        + ", limit="
        + limit
        + ")";
  }
}
