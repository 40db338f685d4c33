package io.sentry;

import unnamed.PluginException;

/**
 * Not Sentry: the static throw helpers the code calls under this name. Every method throws; the
 * statements that callers write after a call are never reached.
 */
public final class d {
    private d() {
    }

    /** A failed requirement: throws IllegalArgumentException with the message. */
    public static void k(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed state check: throws IllegalStateException with the message. */
    public static void h(String message) {
        throw new IllegalStateException(message);
    }

    /** A set built from elements met one element twice: IllegalArgumentException("duplicate element: " + element). */
    public static void g(Object element, String message) {
        throw new IllegalArgumentException(message + element);
    }

    /** An unexpected branch of a switch: throws IllegalStateException. */
    public static void f() {
        throw new IllegalStateException();
    }

    /** A failure that reaches Dart with its own error code ("invalidRange", "sourceClosed"). */
    public static void l(String code) {
        throw new PluginException(code);
    }
}
