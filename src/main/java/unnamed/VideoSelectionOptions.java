/*
 * Value object holding an optional maximum video duration in seconds, with equality, hashing and
 * string form based on that one field.
 */
package unnamed;

public final class VideoSelectionOptions {
   public final Long maxDurationSeconds;

   public VideoSelectionOptions(Long maxDurationSeconds) {
      this.maxDurationSeconds = maxDurationSeconds;
   }

   @Override
   public final boolean equals(Object other) {
      // Only the exact class can be equal; an identical reference returns true without comparing
      // the duration.
      if (other != null && other.getClass().equals(VideoSelectionOptions.class)) {
         if (this != other) {
            VideoSelectionOptions otherOptions = (VideoSelectionOptions)other;
            if (!Equality.areEqual(this.maxDurationSeconds, otherOptions.maxDurationSeconds)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Class hash times 31 plus the duration's hash, so equal durations hash alike.
      return (VideoSelectionOptions.class.hashCode() * 31 + Equality.hashCodeOf(this.maxDurationSeconds));
   }

   @Override
   public final String toString() {
      return "VideoSelectionOptions(maxDurationSeconds=" + this.maxDurationSeconds + ")";
   }
}
