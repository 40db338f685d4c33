/*
 * On each call, runs one of three fixed tasks chosen by kind, with data as that task's input. If
 * data does not have the type that kind expects, the cast throws ClassCastException.
 */
package unnamed;

import io.sentry.HostnameCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.TextureBufferImpl;

public final class DispatchCallable implements Callable {

  public final int kind;
  public final Object data;

  public DispatchCallable(int kind, Object data) {
    this.kind = kind;
    this.data = data;
  }

  @Override
  public Object call() throws UnknownHostException {
    return switch (kind) {
      case 0 -> fromTextureBuffer((TextureBufferImpl) data);
      case 1 -> updateHostname((HostnameCache) data);
      case 2 -> currentValue((AtomicReference<?>) data);
      // Any other kind returns data itself, cast to Integer.
      default -> (Integer) data;
    };
  }

  private static Object updateHostname(HostnameCache cache) throws UnknownHostException {
    try {
      cache.hostname = InetAddress.getLocalHost().getCanonicalHostName();
      // The hostname stays valid for 18,000,000 ms, that is five hours, measured on the cache's
      // own clock.
      cache.expirationTimestamp = io.sentry.time.Deadline.fromNow(cache.clock, 18000000L, TimeUnit.MILLISECONDS);
    } finally {
      // cache.updateRunning is set to false even when the lookup throws.
      cache.updateRunning.set(false);
    }
    // The lookup result is stored in the cache rather than returned, so this path always yields
    // null.
    return null;
  }

  private static Object fromTextureBuffer(TextureBufferImpl buffer) {
    return TextureBufferImpl.convertToI420(buffer);
  }

  private static Object currentValue(AtomicReference<?> reference) {
    // Throws ClassCastException if the reference holds a non-Integer; a null value is returned as
    // null.
    return (Integer) reference.get();
  }
}
