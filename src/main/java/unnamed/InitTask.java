package unnamed;

import java.io.File;
import kotlin.io.FilesKt;

/** A start-up job chosen by kind. Kind 8 empties SharePlugin's share directory of copies left from earlier runs. */
public final class InitTask implements Runnable {
    public final int kind;
    public final Object owner;

    public InitTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                File[] stale = ((SharePlugin) owner).shareCache.directory.listFiles();
                if (stale != null) {
                    for (File share : stale) {
                        FilesKt.deleteRecursively(share);
                    }
                }
                return;
            }
            default:
                throw new IllegalStateException("InitTask has no kind " + kind);
        }
    }
}
