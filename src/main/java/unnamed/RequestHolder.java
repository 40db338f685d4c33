/*
 * Holds an owner plus a mutable request, response handler and completion flag.
 */
package unnamed;

public final class RequestHolder {
    public final Owner owner;
    public Request request;
    public KeyEventResponseHandler response;
    public boolean completed;

    public RequestHolder(Owner owner) {
        this.owner = owner;
    }
}
