/*
 * Pairs a held value with an integer index, both fixed at construction.
 */
package unnamed;

public final class IndexedHolder {
   public final int index;
   public final HeldValue value;

   public IndexedHolder(HeldValue value, int index) {
      this.index = index;
      this.value = value;
   }
}
