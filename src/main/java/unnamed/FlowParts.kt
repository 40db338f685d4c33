package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

// Pieces of SharedValueFlow (a state flow written in continuation-passing style, kotlinx StateFlowImpl).

/** Marks a stream that always has a current value. */
interface StateSource

/** A continuation a suspending call resumes (kotlin ContinuationImpl: Continuation2). */
typealias TaskContinuation = Continuation2

/** The caller's continuation of a collect (kotlin ContinuationImpl: Continuation2). */
typealias BaseContinuation = Continuation2

object CoroutineState {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object ContextKeys {
    @JvmField
    val TASK: CoroutineContext.Key<Job> = Job
}

/** The job of a context, or null outside a job. */
fun CoroutineContext.lookup(key: CoroutineContext.Key<Job>): JobTask? = get(key)?.let { JobTask(it) }

/**
 * A one-shot wait (kotlinx CancellableContinuationImpl): getResult() says COROUTINE_SUSPENDED unless already
 * resumed; a later resumeWith resumes the delegate. Cancelling the job resumes it with the cancellation.
 */
class CancellableWaiter(val mode: Int, val delegate: Continuation<Any?>) {
    private val decision = AtomicInteger(0)
    private var failure: Throwable? = null

    fun initCancellability() {
        delegate.context[Job]?.invokeOnCompletion { cause ->
            if (cause != null) {
                failure = cause
                resumeWith(Unit)
            }
        }
    }

    fun resumeWith(value: Any?) {
        if (decision.compareAndSet(0, 2)) return
        if (decision.compareAndSet(1, 3)) {
            val cause = failure
            delegate.resumeWith(if (cause == null) Result.success(value) else Result.failure(cause))
        }
    }

    fun getResult(): Any? {
        if (decision.compareAndSet(0, 1)) return CoroutineState.COROUTINE_SUSPENDED
        failure?.let { throw it }
        return Unit
    }
}
