package unnamed;

import java.util.UUID;

/** Session identifiers; DEFAULT_UUID is the nil UUID (no DRM scheme). */
public final class SessionIds {
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);

    private SessionIds() {
    }
}
