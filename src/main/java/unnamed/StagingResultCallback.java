/*
 * Reports the outcome of a transfer to a MediaPreparer for one lease. When the transfer starts,
 * the file is moved to primary storage and the lease completes with the moved file. If that move
 * throws, or onProgress delivers an error, the lease completes with no file and the failure.
 */
package unnamed;

import java.io.File;

public final class StagingResultCallback implements ImeAnimationCallback {
    public final MediaPreparer preparer;
    public final LeaseInfo lease;
    public final File file;

    public StagingResultCallback(MediaPreparer preparer, LeaseInfo lease, File file) {
        this.preparer = preparer;
        this.lease = lease;
        this.file = file;
    }

    @Override
    public final void onStart(TransferSession session, TransferResponse response) {
        session.getClass();

        try {
            // moveToPrimary returns the file's new location, and that location is what the lease
            // receives.
            File stagedFile = MediaPreparer.moveToPrimary(preparer, this.file);
            preparer.complete(lease, stagedFile, null);

        } catch (Throwable throwable) {
            // Any failure from the move or the completion call is passed back to the same lease,
            // so the preparer still gets an outcome.
            preparer.complete(lease, null, throwable);
        }
    }

    @Override
    public final void onProgress(TransferSession session, TransferResponse response, ExportException error) {
        session.getClass();

        // onProgress always ends the lease with the given error and no file.
        this.preparer.complete(lease, null, error);
    }
}
