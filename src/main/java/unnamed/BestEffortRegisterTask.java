/*
 * Runs a registration call against a remote API and reports its outcome through a shared
 * completion source. doExecute hands the request's api and the completion source to
 * registration.register. Remote failures become a Status, which notifyStatus turns into an
 * ApiException; runtime failures are set on the source as they are. completeWith records the
 * completion source in the tracker's pending map with a flag, then attaches a CallTracker.Removal
 * listener that runs on UiExecutor.INSTANCE.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class BestEffortRegisterTask extends ClientOperation {

	/**
	 * Written by doExecute, notifyStatus, notifyException and completeWith alike, so all outcomes
	 * reach the same task.
	 */
	public final CompletionSource completionSource;
	public final TaskApiCall registration;
	public final PreviewCodec listenerKey;

	public BestEffortRegisterTask(TaskApiCall registration, CompletionSource completionSource, PreviewCodec listenerKey) {
		super(2);
		this.completionSource = completionSource;
		this.registration = registration;
		this.listenerKey = listenerKey;
		// Auto-resolving registrations are refused at construction: io.sentry.ThrowHelpers.requireFailed throws
		// IllegalArgumentException.
		if (registration.autoResolve) {
			io.sentry.ThrowHelpers.requireFailed("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
			throw null;
		}
	}

	@Override
	public final boolean accepts(ApiRequest methodInvocation) {
		// The constructor rejects registrations with autoResolve set, so this reports the flag of
		// an accepted registration.
		return this.registration.autoResolve;
	}

	@Override
	public final Feature[] getRequiredFeatures(ApiRequest methodInvocation) {
		return this.registration.features;
	}

	@Override
	public final void notifyStatus(Status status) {
		// The getClass call throws NullPointerException for a null listenerKey before any
		// exception is set.
		this.listenerKey.getClass();
		// A status with a resolution becomes a ResolvableApiException; any other status becomes an
		// ApiException.
		ApiException exception = status.resolution != null ? new ResolvableApiException(status) : new ApiException(status);
		this.completionSource.setException(exception);
	}

	@Override
	public final void notifyException(Exception exc) {
		this.completionSource.setException(exc);
	}

	@Override
	public final void doExecute(ApiRequest methodInvocation) {
		CompletionSource taskCompletionSource = this.completionSource;
		try {
			TaskApiCall registrationMethod = this.registration;
			// On success, register itself is expected to complete the source; this method sets it
			// only on failure.
			registrationMethod.register(methodInvocation.api, taskCompletionSource);
		} catch (DeadObjectException e) {
			// The overridden method declares no checked exceptions, so this one is passed on unchecked.
			throw rethrowUnchecked(e);
		} catch (RemoteException remoteException) {
			// DeadObjectException is a RemoteException subclass, so its catch must come first;
			// other remote errors reach here.
			notifyStatus(ClientOperation.statusFromRemoteException(remoteException));
		} catch (RuntimeException runtimeException) {
			taskCompletionSource.setException(runtimeException);
		}
	}

	@Override
	public final void completeWith(CallTracker request, boolean flag) {
		Map map = request.pending;
		Boolean boxed = flag;
		CompletionSource taskCompletionSource = this.completionSource;
		// Keyed by the completion source, so a repeated call with the same source replaces the
		// flag instead of adding an entry.
		map.put(taskCompletionSource, boxed);
		PendingTask task = taskCompletionSource.task;
		CallTracker.Removal completionListener = new CallTracker.Removal(request, taskCompletionSource);
		ExecutorTask listenerEntry = new ExecutorTask(UiExecutor.INSTANCE, completionListener);
		task.listeners.add(listenerEntry);
		task.flushListeners();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
