package unnamed;

/** The digit value of each ASCII character (Guava's Longs digit table); -1 for non-digits. */
public final class AsciiDigits {
    public static final byte[] asciiDigits = new byte[128];

    static {
        java.util.Arrays.fill(asciiDigits, (byte) -1);
        for (int c = '0'; c <= '9'; c++) {
            asciiDigits[c] = (byte) (c - '0');
        }
        for (int c = 'a'; c <= 'z'; c++) {
            asciiDigits[c] = (byte) (c - 'a' + 10);
            asciiDigits[c - 'a' + 'A'] = (byte) (c - 'a' + 10);
        }
    }

    private AsciiDigits() {
    }
}
