package unnamed;

import java.util.UUID;

/** DRM system ids: COMMON_UUID is the W3C Common PSSH system id, whose scheme data applies to every DRM scheme. */
public final class CommonUuids {
    public static final UUID COMMON_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);

    private CommonUuids() {}
}
