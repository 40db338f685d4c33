package unnamed

import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

// What androidx.datastore DataStoreImpl keeps beside the file engine (StoreEngine): the init signal, the update
// notifications, the final state and the collector started for data collectors (MultiStepSuspendLambda's steps).

/** Per-store state: initDone completes once the first read ran; updates tells of changes made to the file. */
class StoreSession(@JvmField val owner: StoreEngine) {
    @JvmField val initDone = InitSignal()
    @JvmField val updates = UpdateStream()
    @JvmField var finalState: FinalState? = null
    @JvmField var collecting = false

    /** The cache state: a final state once set, else the cached data (null before the first read). */
    fun currentState(): Any? = finalState ?: owner.cached
}

private val sessions: MutableMap<StoreEngine, StoreSession> = Collections.synchronizedMap(WeakHashMap())

/** The session of this store, created on first use. */
val StoreEngine.session: StoreSession
    get() = sessions.getOrPut(this) { StoreSession(this) }

/** Runs the first read once (readState with the lock) and completes initDone; a read failure propagates. */
fun StoreEngine.readAndInit(continuation: Any?): Any? {
    val signal = session.initDone
    if (signal.done) return Unit
    StoreEngine.readState(this, true, continuation)
    signal.complete()
    return Unit
}

/** Starts the update collector (MultiStepSuspendLambda kind 1) once per store; later calls do nothing. */
fun StoreEngine.Companion.incrementCollector(owner: StoreEngine, continuation: Any?): Any? {
    val session = owner.session
    synchronized(session) {
        if (session.collecting) return Unit
        session.collecting = true
    }
    MultiStepSuspendLambda(owner, Continuation<Any?>(EmptyCoroutineContext) {}, 1).invokeSuspend(Unit)
    return Unit
}

/** The store's data as a stream: each collection emits the current value (read when nothing is cached). */
fun StoreEngine.data(): ValueStream = object : ValueStream {
    override fun collect(collector: ValueSink, continuation: BaseContinuation?): Any? {
        val state = StoreEngine.readState(this@data, false, continuation) as StoredData
        return collector.emit(state.value, continuation)
    }
}

/** A one-time signal (kotlinx CompletableDeferred<Unit>): await returns Unit once complete, else suspends. */
class InitSignal {
    @Volatile @JvmField var done = false
    private val waiters = ArrayList<Continuation<Any?>>()

    fun await(continuation: Continuation<Any?>): Any? {
        synchronized(this) {
            if (!done) {
                waiters.add(continuation)
                return CoroutineState.COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    fun complete() {
        val resumed: List<Continuation<Any?>>
        synchronized(this) {
            if (done) return
            done = true
            resumed = ArrayList(waiters)
            waiters.clear()
        }
        resumed.forEach { it.resumeWith(Result.success(Unit)) }
    }
}

/**
 * The store's update notifications (a SharedFlow of versions): collectors stay subscribed (collect suspends for
 * good) and get each notify in turn. Sinks run synchronously, so no notification is buffered (conflated).
 */
class UpdateStream : ValueStream {
    private val sinks = java.util.concurrent.CopyOnWriteArrayList<ValueSink>()

    override fun collect(collector: ValueSink, continuation: BaseContinuation?): Any? {
        sinks.add(collector)
        return CoroutineState.COROUTINE_SUSPENDED
    }

    fun notify(version: Int) {
        sinks.forEach { it.emit(version, null) }
    }
}

/** Flow operators over ValueStream (kotlinx buffer/conflate and first). */
object ValueStreams {
    /** buffer(capacity, overflow): sinks of these streams run synchronously, so the stream stays as it is. */
    @JvmStatic
    fun conflate(stream: Any?, context: CoroutineContext?, capacity: Int, overflow: BufferOverflow, mask: Int = 0): ValueStream {
        require(capacity == 0 && overflow == BufferOverflow.DROP_OLDEST) { "Only conflation is supported" }
        return stream as ValueStream
    }

    /** The first value the stream emits (null when it ends empty); it must emit before suspending. */
    @JvmStatic
    fun first(stream: ValueStream, continuation: Any?): Any? {
        var seen = false
        var value: Any? = null
        stream.collect(object : ValueSink {
            override fun emit(value2: Any?, continuation: TaskContinuation?): Any? {
                if (!seen) {
                    seen = true
                    value = value2
                }
                return Unit
            }
        }, continuation as? BaseContinuation)
        check(seen) { "The stream suspended before its first value" }
        return value
    }
}

/** The collector of update notifications: unless the store is final, re-reads the file into the cache. */
class UpdateCollector(@JvmField val kind: Int, @JvmField val owner: StoreEngine) : ValueSink {
    override fun emit(value: Any?, continuation: TaskContinuation?): Any? {
        if (owner.session.currentState() !is FinalState) {
            owner.cached = null
            StoreEngine.readState(owner, true, continuation)
        }
        return Unit
    }
}

/** The last state of a closed store (androidx.datastore Final): its failure ends every later read. */
class FinalState(@JvmField val finalException: Throwable)

/** A read that failed (androidx.datastore ReadException) with the version it had (-1 when unknown). */
class ReadException(@JvmField val readException: Throwable, @JvmField val version: Int)

/** A preferences data store (androidx.datastore PreferenceDataStore) over a file engine. */
class PreferenceStore(@JvmField val engine: StoreEngine)
