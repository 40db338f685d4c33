package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job

// Continuation-passing pieces of SharedValueFlow and the data-store coroutines (kotlin's ContinuationImpl and
// SuspendLambda are internal to kotlin-stdlib, so the hand-written frames extend these).

/** A continuation a suspending call resumes (kotlin Continuation). */
typealias TaskContinuation = Continuation<Any?>

/**
 * Base of hand-written suspend frames (kotlin ContinuationImpl): resuming runs invokeSuspend with the raw result
 * (a value or a failure object); unless it suspends, its outcome resumes the completion, looping through frames.
 */
abstract class BaseContinuation(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param: Any? = result.fold({ it }, { ResultChecks.failure(it) })
        while (true) {
            val next = current.completion ?: error("Trying to resume a continuation without completion")
            val outcome = try {
                val value = current.invokeSuspend(param)
                if (value === CoroutineState.COROUTINE_SUSPENDED) return
                value
            } catch (e: Throwable) {
                ResultChecks.failure(e)
            }
            if (next is BaseContinuation) {
                current = next
                param = outcome
            } else {
                val failure = ResultChecks.exceptionOf(outcome)
                next.resumeWith(if (failure != null) Result.failure(failure) else Result.success(outcome))
                return
            }
        }
    }
}

/** Base of hand-written suspend lambdas (kotlin SuspendLambda) of a given arity. */
abstract class SuspendBlock(@JvmField val arity: Int, completion: Continuation<Any?>?) : BaseContinuation(completion)

/** Something that can be collected (kotlinx Flow in continuation-passing form). */
interface ValueStream {
    fun collect(collector: ValueSink, continuation: BaseContinuation?): Any?
}

/** Marks a stream that always has a current value. */
interface StateSource

/** Receives values (kotlinx FlowCollector in continuation-passing form): returns COROUTINE_SUSPENDED or anything else. */
interface ValueSink {
    fun emit(value: Any?, continuation: TaskContinuation?): Any?
}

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

/** The frame of SharedValueFlow.collect across its suspensions (labels 1..3); resuming re-enters collect. */
class CollectContinuation(@JvmField val flow: ValueStream, completion: Continuation<Any?>?) : BaseContinuation(completion) {
    @JvmField var label = 0
    @JvmField var result: Any? = null
    @JvmField var slot: PendingValueHolder? = null
    @JvmField var collector: ValueSink? = null
    @JvmField var job: JobTask? = null
    @JvmField var oldState: Any? = null
    @JvmField var newState: Any? = null

    val callContext: CoroutineContext get() = context

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return flow.collect(collector!!, this)
    }
}

/**
 * A one-shot wait (kotlinx CancellableContinuationImpl): getResult() says COROUTINE_SUSPENDED unless already
 * resumed; a later resumeWith resumes the delegate. Cancelling the job resumes it with the cancellation.
 */
class CancellableWaiter(val mode: Int, val delegate: Continuation<Any?>) {
    private val decision = AtomicInteger(0)
    @Volatile private var failure: Throwable? = null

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
