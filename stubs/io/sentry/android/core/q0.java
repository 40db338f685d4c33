// Stand-in for Sentry Android's io.sentry.android.core.q0 (shrunk name; SentryAndroidOptions).
package io.sentry.android.core;

public final class q0 extends io.sentry.SentryOptions {
}
