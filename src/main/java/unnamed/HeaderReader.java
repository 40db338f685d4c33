/*
 * Carries an integer kind tag and a complete flag, and each constructor fixes a different kind: 0
 * for the shared constants, 1 for header parsing, 4 for the looper setup and 2 for the no-argument
 * form. The parsing constructor copies at most four header bytes into a ChunkBuffer, reads flags
 * and bit fields in a fixed order, and sets complete from them, throwing HeaderException when the
 * options rule out what it meets. Kind 0 prints as an IncorrectFragmentation message, and log
 * writes only while complete is true.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;

public final class HeaderReader implements SniffFailure {

  /**
   * Kind 0 with complete true, so toString prints expected=false; UNFRAGMENTED prints
   * expected=true.
   */
  public static final HeaderReader FRAGMENTED =
      new HeaderReader(0, true);

  public static final HeaderReader UNFRAGMENTED =
      new HeaderReader(0, false);

  public final int kind;

  public boolean complete;

  public HeaderReader(int kind, boolean defaultValue) {
    this.kind = kind;
    complete = defaultValue;
  }

  /** Reads up to the first four bytes of the header and sets {@link #complete} from them. */
  public HeaderReader(ReaderOptions options, HeaderInput headerInput) throws HeaderException {
    boolean extendedFlag;
    this.kind = 1;
    boolean result = true;
    int humanType = headerInput.format;
    // Only formats 6 and 3 pass this check.
    Preconditions.checkArgument(humanType == 6 || humanType == 3);
    int length = Math.min(4, headerInput.buffer.remaining());
    byte[] header = new byte[length];
    // Reading through a read-only view gives a separate position, so the caller's buffer is not
    // advanced.
    headerInput.buffer.asReadOnlyBuffer().get(header);
    ChunkBuffer imageBuffer = new ChunkBuffer(length, header);
    if (options.forbidden) {
      throw new HeaderException();
    }
    // A set first bit marks the header as incomplete and ends parsing before any option checks.
    if (imageBuffer.readFlag()) {
      this.complete = false;
      return;
    }
    int profile = imageBuffer.readBits(2);
    boolean hasExtensionFlag = imageBuffer.readFlag();
    if (options.forbiddenFlag) {
      throw new HeaderException();
    }
    if (!hasExtensionFlag) {
      this.complete = true;
      return;
    }
    // Profiles 0 and 3 take extendedFlag as true without reading a bit; profiles 1 and 2 read it
    // from the stream.
    if (profile != 3 && profile != 0) {
      extendedFlag = imageBuffer.readFlag();
    } else {
      extendedFlag = true;
    }
    imageBuffer.skipFlag();
    if (!options.required) {
      throw new HeaderException();
    }
    if (imageBuffer.readFlag()) {
      if (!options.optional) {
        throw new HeaderException();
      }
      imageBuffer.skipFlag();
    }
    if (options.forbiddenOption) {
      throw new HeaderException();
    }
    if (profile != 3) {
      imageBuffer.skipFlag();
    }
    imageBuffer.skipBits(options.skipCount);
    // Because profile 3 forces extendedFlag true, these 3 bits are skipped only for profile 1 when
    // its read flag was 0.
    if (profile != 2 && profile != 0 && !extendedFlag) {
      imageBuffer.skipBits(3);
    }
    // Profiles 0 and 3 use 255 with no read; otherwise 8 bits are read, and a value of 0 leaves
    // complete false.
    int frameRateMode = (profile == 3 || profile == 0) ? 255 : imageBuffer.readBits(8);
    if (frameRateMode == 0) {
      result = false;
    }
    this.complete = result;
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 0:
        return "IncorrectFragmentation{expected=" + !this.complete + "}";
      default:
        return super.toString();
    }
  }

  /**
   * The tag gets the "AS/" prefix.
   */
  public void log(String tag, String message) {
    if (this.complete) {
      Log.d("AS/".concat(tag), message);
    }
  }


  public HeaderReader(Context context, Looper backgroundLooper, Clock clientConfig) {
    this.kind = 4;
    context.getApplicationContext();
    // The background looper is set before the main looper.
    clientConfig.setLooper(backgroundLooper, null);
    clientConfig.setLooper(Looper.getMainLooper(), null);
  }


  public HeaderReader() {
    this.kind = 2;
  }

  public void setComplete(boolean value) {
    if (complete == value) {
      return;
    }

    complete = value;
  }
}
