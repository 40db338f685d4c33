/*
 * Declares one method, getValue, which returns an untyped Object.
 */
package unnamed;

public interface ValueSupplier {
  Object getValue();
}
