/*
 * Abstract base for an operation run against an ApiRequest. It holds a featureId and declares the
 * hooks a subclass supplies: acceptance, required features, execution, and reporting through a
 * status, an exception or a completion.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ClientOperation {
    public final int featureId;

    public ClientOperation(int featureId) {
        this.featureId = featureId;
    }

    /**
     * For example, a DeadObjectException with message "x" becomes a Status with code 19 and
     * message "DeadObjectException: x".
     */
    public static Status statusFromRemoteException(RemoteException remoteException) {
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null, null);
    }

    public abstract boolean accepts(ApiRequest apiRequest);

    public abstract Feature[] getRequiredFeatures(ApiRequest apiRequest);

    public abstract void notifyStatus(Status status);

    public abstract void notifyException(Exception exc);

    public abstract void doExecute(ApiRequest request) throws DeadObjectException;

    public abstract void completeWith(CallTracker wrapper, boolean isSuccess);
}
