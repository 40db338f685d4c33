// Stand-in for the Flutter embedding: a method call from Dart (name and arguments).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    /** The method name. */
    public final String method;
    /** The arguments (null, a value, a List or a Map). */
    public final Object arguments;

    /** The code constructs calls as (arguments, method). */
    public MethodCall(Object arguments, String method) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument of a map-shaped call; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        throw new ClassCastException(arguments.getClass().getName() + " has no keyed arguments");
    }

    public boolean hasArgument(String key) {
        return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
    }
}
