package unnamed;

/** A player renderer (media3 Renderer / RendererCapabilities). */
public interface Renderer {
    /** Whether a format-support value (low 3 bits: 4 handled, 3 exceeds capabilities) allows playing the format. */
    static boolean supportsFormatType(int formatSupport, boolean allowExceedsCapabilities) {
        int support = formatSupport & 7;
        return support == 4 || (allowExceedsCapabilities && support == 3);
    }
}
