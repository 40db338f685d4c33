// Stand-in for Play services' certificate of an installed package (AAR-only).
package unnamed;

public final class SignatureHash extends SignatureData {
    public SignatureHash(byte[] bytes) {
        super(bytes);
    }
}
