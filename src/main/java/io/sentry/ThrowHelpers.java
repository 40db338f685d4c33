package io.sentry;

import unnamed.PluginException;

/**
 * Static throw helpers (not part of Sentry). Every method throws; the statements that callers write
 * after a call are never reached.
 */
public final class ThrowHelpers {
    private ThrowHelpers() {
    }

    /** A failed requirement: throws IllegalArgumentException with the message. */
    public static void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed state check: throws IllegalStateException with the message. */
    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    /** A set built from elements met one element twice: IllegalArgumentException("duplicate element: " + element). */
    public static void duplicateElement(Object element, String message) {
        throw new IllegalArgumentException(message + element);
    }

    /** An unexpected branch of a switch: throws IllegalStateException. */
    public static void unexpectedBranch() {
        throw new IllegalStateException();
    }

    /** A failure that reaches Dart with its own error code ("invalidRange", "sourceClosed"). */
    public static void pluginError(String code) {
        throw new PluginException(code);
    }
}
