// Stand-in for Sentry Android's SentryScreenshotOptions (AAR-only): only the type is named by the code.
package io.sentry.android.core;

public final class SentryScreenshotOptions {
}
