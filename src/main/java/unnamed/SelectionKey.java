/*
 * Orders candidate formats for selection: renderer support decides first, and the default flag,
 * bit 1 of selectionFlags, only breaks ties.
 */
package unnamed;

public final class SelectionKey implements Comparable {
   public final boolean isDefault;
   public final boolean isSupported;

   public SelectionKey(int formatSupport, VideoFormat format) {
      this.isDefault = (format.selectionFlags & 1) != 0;
      this.isSupported = Renderer.supportsFormatType(formatSupport, false);
   }

   @Override
   public final int compareTo(Object that) {
      SelectionKey other = (SelectionKey)that;
      return ComparisonChain.START.compare(this.isSupported, other.isSupported).compare(this.isDefault, other.isDefault).result();
   }
}
