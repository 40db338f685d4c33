package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

/** The coroutine's job as a collect loop checks it. */
public final class JobTask {
    public final Job job;

    public JobTask(Job job) {
        this.job = job;
    }

    public boolean isActive() {
        return job.isActive();
    }

    public CancellationException cancellationException() {
        return job.getCancellationException();
    }
}
