package unnamed;

/** kotlinx's ChildHandle: the link from a job to its parent job. */
public interface ParentLink {
    JobHandle getParent();
}
