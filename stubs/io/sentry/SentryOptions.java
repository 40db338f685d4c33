// Stand-in for Sentry's io.sentry.SentryOptions (the SDK's configuration): the members the app reads.
package io.sentry;

public class SentryOptions {
}
