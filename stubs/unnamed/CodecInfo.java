// Stand-in for media3's MediaCodecInfo (AAR-only): the decoder/encoder a codec configuration names.
package unnamed;

public class CodecInfo {}
