package unnamed;

import java.util.UUID;

/** What ModuleScheduler.parsePsshAtom reads from a PSSH atom: the DRM scheme uuid. */
public final class PsshAtom {
    public UUID uuid;
}
