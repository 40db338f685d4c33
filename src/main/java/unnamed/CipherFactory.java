package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Creates the cipher of a CipherSpec: kind 12 RSA with OAEP (SHA-256, MGF1), kind 13 AES in GCM mode. */
public final class CipherFactory {
    public final int kind;

    public CipherFactory(int kind) {
        this.kind = kind;
    }

    public Cipher create() throws GeneralSecurityException {
        switch (kind) {
            case 12:
                return Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            case 13:
                return Cipher.getInstance("AES/GCM/NoPadding");
            default:
                throw new IllegalStateException("CipherFactory kind " + kind);
        }
    }
}
