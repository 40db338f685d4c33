// Stand-in for Sentry Android's AndroidContinuousProfiler (an AAR): whether it is closed.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidContinuousProfiler {
    public final AtomicBoolean isClosed = new AtomicBoolean();
}
