/*
 * A dependency key made of a type and an optional qualifier annotation, usable as a hash-map key.
 */
package unnamed;

import java.util.Objects;

/** A Firebase dependency key: a type, optionally qualified by an annotation. */
public final class QualifiedKey {
    public final Class<?> qualifier;
    public final Class<?> type;

    public QualifiedKey(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        // Equality needs identical Class objects for both parts, so a null qualifier matches only
        // another null qualifier.
        return other instanceof QualifiedKey && ((QualifiedKey) other).qualifier == qualifier && ((QualifiedKey) other).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }

    @Override
    public String toString() {
        // An unqualified key prints as the type name alone, such as java.lang.String. A qualified
        // key prints as "@" plus the qualifier name, a space, then the type name.
        return qualifier == null ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
