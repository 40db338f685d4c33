package unnamed;

import java.util.NoSuchElementException;

/**
 * Static throw helpers; an instance is a component listener (ListenerRegistry) or, kind 7, the continuation
 * that reads FCM's registration reply.
 */
public class KeyParams implements Response.Continuation {
    public int kind;
    public Object target;

    public KeyParams(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 7: FCM's reply handling (GmsRpc.handleResponse): the reply's registration id, or its error as IOException. */
    @Override
    public Object then(Response task) throws Exception {
        if (kind != 7) {
            throw new IllegalStateException("KeyParams has no continuation kind " + kind);
        }
        if (task.getException() != null) {
            throw task.getException();
        }
        android.os.Bundle reply = (android.os.Bundle) task.getValue();
        String token = reply == null ? null : reply.getString("registration_id");
        if (token != null) {
            return token;
        }
        String error = reply == null ? null : reply.getString("error");
        throw new java.io.IOException("RST".equals(error) ? "INSTANCE_ID_RESET" : error != null ? error : "SERVICE_NOT_AVAILABLE");
    }

    /** Throws IllegalStateException: a state the caller cannot be in. */
    public static void fail() {
        throw new IllegalStateException();
    }

    /** Throws IllegalArgumentException(value + message), e.g. "ON_ANY has no target state". */
    public static void fail(Object value, String message) {
        throw new IllegalArgumentException(value + message);
    }

    /** Throws IllegalStateException: a value where none was expected. */
    public static void reject() {
        throw new IllegalStateException();
    }

    /** Throws NoSuchElementException: an iterator read past its end. */
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
