package unnamed;

/** A Play-services API call in flight: the connected API client it runs against. */
public final class ApiRequest {
    public final Object api;

    public ApiRequest(Object api) {
        this.api = api;
    }
}
