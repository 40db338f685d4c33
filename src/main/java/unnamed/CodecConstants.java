/*
 * Exposes the shared PreviewCodec instance as a constant to implementing types.
 */
package unnamed;

public interface CodecConstants {
    public static final PreviewCodec codec = PreviewCodec.previewCodecInstance;
}
