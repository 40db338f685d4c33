package unnamed;

import android.os.RemoteException;

/** A Play-services API call that completes a task (GMS TaskApiCall): the features it needs, whether missing ones auto-resolve, and the call. */
public abstract class TaskApiCall {
    public final Feature[] features;
    public final boolean autoResolve;

    public TaskApiCall(Feature[] features, boolean autoResolve) {
        this.features = features;
        this.autoResolve = autoResolve;
    }

    /** Runs the call against the connected api; its outcome completes source. */
    public abstract void register(Object api, CompletionSource source) throws RemoteException;
}
