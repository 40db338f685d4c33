/*
 * Immutable value holding a cache lookup's result type, error and path list, with equality,
 * hashing and a string form built from those three fields.
 */
package unnamed;

import java.util.List;

public final class CacheRetrievalResult {
   public final CacheResultType type;
   public final CacheError error;
   public final List paths;

   public CacheRetrievalResult(CacheResultType type, CacheError error, List paths) {
      this.type = type;
      this.error = error;
      this.paths = paths;
   }

   @Override
   public final boolean equals(Object other) {
      // Only the exact class can be equal; an identical reference skips the field checks and
      // returns true.
      if (other != null && other.getClass().equals(CacheRetrievalResult.class)) {
         if (this != other) {
            CacheRetrievalResult otherResult = (CacheRetrievalResult)other;
            if (!Equality.areEqual(this.type, otherResult.type) || !Equality.areEqual(this.error, otherResult.error) || !Equality.areEqual(this.paths, otherResult.paths)) {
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
      // Seeds with the class hash, then folds type, error and paths in with multiplier 31, so
      // results with equal fields hash alike.
      int result = CacheRetrievalResult.class.hashCode();
      result = (result * 31 + Equality.hashCodeOf(this.type)) * 31;
      result = (result + Equality.hashCodeOf(this.error)) * 31;
      return result + Equality.hashCodeOf(this.paths);
   }

   @Override
   public final String toString() {
      return "CacheRetrievalResult(type=" + this.type + ", error=" + this.error + ", paths=" + this.paths + ")";
   }
}
