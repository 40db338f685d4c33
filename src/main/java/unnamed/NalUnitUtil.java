package unnamed;

/** NAL unit constants of H.264/H.265 streams. */
public final class NalUnitUtil {
    private NalUnitUtil() {
    }

    /** The 4-byte NAL unit start code 00 00 00 01. */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};
}
