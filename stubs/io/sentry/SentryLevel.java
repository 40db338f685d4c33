// Stand-in for Sentry's io.sentry.SentryLevel (the levels the code names).
package io.sentry;

public enum SentryLevel {
    DEBUG,
    ERROR
}
