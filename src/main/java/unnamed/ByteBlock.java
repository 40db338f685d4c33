/*
 * Holds a byte array together with an integer code and a compressed flag.
 */
package unnamed;

public final class ByteBlock {
	public final int code;
	public final byte[] data;
	public final boolean compressed;

	public ByteBlock(int code, boolean compressed, byte[] data) {
		this.code = code;
		this.data = data;
		this.compressed = compressed;
	}
}
