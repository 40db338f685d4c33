package unnamed;

/** A Play-services connection result; status code 0 is success. */
public final class EventPayload {
    public final int statusCode;

    public EventPayload(int statusCode) {
        this.statusCode = statusCode;
    }
}
