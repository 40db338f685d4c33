// Stand-in for Sentry Android's io.sentry.android.core.q1 (shrunk name; the continuous profiler): t = closed.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class q1 {
    public final AtomicBoolean t = new AtomicBoolean();
}
