package unnamed;

import java.io.File;

/** The running preparation: its job, input, the lease it writes into, and where progress and the result go. */
public final class LeaseInfo {
    public final String leaseId;
    public final long jobId;
    public final String input;
    public final File directory;
    public final ProgressCallback progress;
    public final PreparationResult result;
    /** The reason once the job is cancelled; the transformer stops at its next sample. */
    public volatile String cancelled;

    public LeaseInfo(String leaseId, long jobId, String input, File directory, ProgressCallback progress,
            PreparationResult result) {
        this.leaseId = leaseId;
        this.jobId = jobId;
        this.input = input;
        this.directory = directory;
        this.progress = progress;
        this.result = result;
    }
}
