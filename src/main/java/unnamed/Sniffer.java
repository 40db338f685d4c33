package unnamed;

/** Recognises a container format from the first bytes of an input. */
public final class Sniffer {
    private Sniffer() {
    }

    /**
     * ISO-BMFF sniff (media3 Sniffer): the input must start with an ftyp box whose major or a compatible
     * brand is an MP4/QuickTime/3GP brand, or "heic" when acceptHeic. Only peeks.
     */
    public static boolean sniff(DataSource input, boolean acceptHeic) {
        byte[] header = new byte[8];
        if (!input.peekFully(header, 0, 8, true)) {
            return false;
        }
        ByteReader box = new ByteReader(header);
        long size = box.readUnsignedInt();
        if (box.readInt() != 0x66747970 || size < 16 || size > 4096) {
            return false;
        }
        byte[] brands = new byte[(int) size - 8];
        if (!input.peekFully(brands, 0, brands.length, true)) {
            return false;
        }
        for (int i = 0; i + 4 <= brands.length; i += 4) {
            if (i == 4) {
                continue; // minor version
            }
            String brand = new String(brands, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (brand.equals("heic") ? acceptHeic : brand.matches("isom|iso[2-9]|mp4[12]|avc1|M4[AVP] |qt  |3g[p2][4-6a-z]|mif1|msf1|dash")) {
                return true;
            }
        }
        return false;
    }
}
