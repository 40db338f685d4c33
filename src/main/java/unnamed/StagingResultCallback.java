package unnamed;

import java.io.File;

public final class StagingResultCallback implements ImeAnimationCallback {
    public final MediaPreparer store;
    public final LeaseInfo request;
    public final File file;

    public StagingResultCallback(MediaPreparer store, LeaseInfo leaseInfo, File file) {
        this.store = store;
        this.request = leaseInfo;
        this.file = file;
    }

    @Override // unnamed.ImeAnimationCallback
    public final void onStart(TransferSession bubbleSession, TransferResponse channelBubble) {
        LeaseInfo leaseInfo = this.request;
        MediaPreparer store = this.store;

        bubbleSession.getClass();

        try {
            File stagedFile = MediaPreparer.prepare(store, this.file);
            store.complete(leaseInfo, stagedFile, null);

        } catch (Throwable throwable) {
            store.complete(leaseInfo, null, throwable);
        }
    }

    @Override // unnamed.ImeAnimationCallback
    public final void onProgress(TransferSession bubbleSession, TransferResponse channelBubble, ExportException record) {
        bubbleSession.getClass();

        LeaseInfo leaseInfo = this.request;
        this.store.complete(leaseInfo, null, record);
    }
}
