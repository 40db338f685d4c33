/*
 * Runnable that frees a ByteBuffer later, picking the WebRTC release routine by a type code fixed
 * at construction.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.YuvConverter;

public final class ByteBufferReleaser implements Runnable {
   public final int type;
   public final ByteBuffer buffer;

   public ByteBufferReleaser(int type, ByteBuffer buffer) {
      this.type = type;
      this.buffer = buffer;
   }

   @Override
   public final void run() {
      // Type 0 goes to the I420 buffer release; every other value goes to the converter's release.
      switch(this.type) {
      case 0:
         JavaI420Buffer.freeBuffer(this.buffer);
         break;
      default:
         YuvConverter.freeBuffer(this.buffer);
      }

   }
}
