// Stand-in for datatransport's EncodedPayload (AAR-only): an event's encoded bytes with their encoding name.
package unnamed;

public final class PayloadData {
    public final String encoding;
    public final byte[] bytes;

    public PayloadData(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
