package unnamed;

import android.content.ServiceConnection;

/** A service connection that the connection tracker binds and unbinds directly, without tracking it. */
public interface ExemptServiceConnection extends ServiceConnection {
}
