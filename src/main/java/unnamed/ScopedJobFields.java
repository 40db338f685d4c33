package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Atomic access to ScopedJob's fields (kotlinx's JobSupport._parentHandle updater). */
public final class ScopedJobFields {
    private ScopedJobFields() {}

    public static final AtomicReferenceFieldUpdater<ScopedJob, Object> PARENT_HANDLE =
            AtomicReferenceFieldUpdater.newUpdater(ScopedJob.class, Object.class, "parentHandle");
}
