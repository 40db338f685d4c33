/*
 * Pairs each cipher name with a CipherFactory built from a fixed code, and resolves names to
 * constants.
 */
package unnamed;

public enum CipherSpec {
    RSA_ECB_OAEPwithSHA_256andMGF1Padding(new CipherFactory(12)),
    AES_GCM_NoPadding(new CipherFactory(13));

    public final CipherFactory code;

    CipherSpec(CipherFactory keyParams) {
        code = keyParams;
    }

    /**
     * Two extra names map onto the existing constants. Any other name goes to valueOf, which
     * throws for unknown names or null.
     */
    public static CipherSpec fromName(String name) {
        return "AES_GCM_NoPadding_BIOMETRIC".equals(name)
                ? AES_GCM_NoPadding
                : "RSA_ECB_PKCS1Padding".equals(name)
                ? RSA_ECB_OAEPwithSHA_256andMGF1Padding
                : CipherSpec.valueOf(name);
    }

}
