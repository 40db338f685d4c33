// Stand-in for Play services' list of Google release certificates (AAR-only). The real certificates are not available
// here, so the list holds one entry that matches no package's certificate: no package counts as Google-signed.
package unnamed;

public final class TrustedSignatures {
    public static final SignatureData[] certificates = {new SignatureData(new byte[0])};

    private TrustedSignatures() {
    }
}
