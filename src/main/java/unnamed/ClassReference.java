package unnamed;

/**
 * Equality and hash depend only on the wrapped Class, so references to the same class compare
 * equal.
 */
public final class ClassReference implements ClassProvider {
   public final Class jClass;

   public ClassReference(Class jClass) {
      this.jClass = jClass;
   }

   @Override
   public final Class getJavaClass() {
      return this.jClass;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof ClassReference && this.jClass.equals(((ClassReference)other).jClass);
   }

   @Override
   public final int hashCode() {
      return this.jClass.hashCode();
   }

   @Override
   public final String toString() {
      return this.jClass.toString() + " (Kotlin reflection is not available)";
   }
}
