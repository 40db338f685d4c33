/*
 * Immutable value pairing an item id and content Uri with a video flag; equality, hash and text
 * form use all three fields.
 */
package unnamed;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class MediaEntry {
   public final String id;
   public final Uri uri;
   public final boolean isVideo;

   public MediaEntry(String id, Uri uri, boolean isVideo) {
      this.id = id;
      this.uri = uri;
      this.isVideo = isVideo;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MediaEntry) {
            MediaEntry entry = (MediaEntry)other;
            if (Intrinsics.areEqual(this.id, entry.id) && this.uri.equals(entry.uri) && this.isVideo == entry.isVideo) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier combination; id and uri must be non-null here, or
      // NullPointerException is thrown.
      return ((this.id.hashCode() * 31 + this.uri.hashCode()) * 31 + Boolean.hashCode(this.isVideo));
   }

   @Override
   public final String toString() {
      return "Entry(id=" + this.id + ", uri=" + this.uri + ", video=" + this.isVideo + ')';
   }
}
