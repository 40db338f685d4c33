package unnamed;

/** The key of a tuple of strings. */
public final class TupleKey {
    private TupleKey() {
    }

    /**
     * The notification store's key for a tuple of strings: SHA-256 over each part's UTF-8 length and bytes,
     * as 64 lowercase hex digits. Injective in practice and safe as a notification tag, a row id and a URI
     * path segment (comon-notification://module-alarm/<id>); also the AAD of sealed rows.
     */
    public static String of(String... parts) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            for (String part : parts) {
                byte[] bytes = part.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                digest.update(java.nio.ByteBuffer.allocate(4).putInt(bytes.length).array());
                digest.update(bytes);
            }
            StringBuilder hex = new StringBuilder(64);
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
