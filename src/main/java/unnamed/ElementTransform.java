package unnamed;

/** The per-element function of a TransformingList. */
public interface ElementTransform {
    Object apply(Object element);
}
