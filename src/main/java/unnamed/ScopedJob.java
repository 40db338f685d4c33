package unnamed;

/** kotlinx's ScopeCoroutine: a job that runs a scope inside its parent; parentHandle is its ParentLink (or null). */
public class ScopedJob implements JobHandle {
    public volatile Object parentHandle;
}
