// Stand-in for Sentry Android's io.sentry.android.core.SentryAndroidOptions (an AAR): the Android options.
package io.sentry.android.core;

import io.sentry.SentryOptions;

public class SentryAndroidOptions extends SentryOptions {
}
