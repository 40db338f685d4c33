/*
 * Runs two suspending data store steps as one hand-written state machine. label records where to
 * resume, and saved keeps the one local value that must survive a suspension. invoke builds a
 * fresh instance bound to the given completion and starts it with Unit. Each later resume
 * re-enters invokeSuspend, which checks the previous step's result with throwOnFailure before
 * going on. Both kinds work through StoreEngine: they read with readData or readState and write
 * with writeData.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Kind 0 reads the stored data and its version, rewriting the cached value when the data is corrupted;
 * kind 1 runs a transform on the current data and writes the result when it changed.
 */
@Suppress("UNCHECKED_CAST")
class DataStoreUpdateCoroutine private constructor(
    @JvmField val kind: Int,
    @JvmField val firstArg: Any?,
    @JvmField val owner: StoreEngine,
    @JvmField val secondArg: Any?,
    completion: TaskContinuation?
) : SuspendBlock(1, completion), Function1<Any?, Any?> {

    /**
     * Resume point, where 0 is the start. Kind 0 uses 1 after readData, 2 after getVersion and 3
     * after the recovery write. Kind 1 uses 1 after readState, 2 after the transform and 3 after
     * writeData.
     */
    @JvmField
    var label: Int = 0

    /**
     * Across a suspension this holds the ref or the version holder for kind 0, and the read data
     * or the written value for kind 1.
     */
    @JvmField
    var saved: Any? = null

    constructor(ref: Ref.ObjectRef<Any?>, owner: StoreEngine, version: IntHolder, completion: TaskContinuation?) :
        this(0, ref, owner, version, completion)

    constructor(owner: StoreEngine, context: ExecutionContext, transform: Function2<Any?, Any?, Any?>, completion: TaskContinuation?) :
        this(1, context, owner, transform, completion)

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val version = secondArg as IntHolder
                val ref = firstArg as Ref.ObjectRef<Any?>
                val stage = label
                // Resumed after the recovery write: its result becomes the version.
                if (stage == 3) {
                    val target = saved as IntHolder
                    ResultChecks.throwOnFailure(outcome)
                    target.value = (outcome as Number).toInt()
                    return Unit
                }
                // Any other label means the machine was resumed before it was started, and
                // checkFailed throws.
                if (stage != 0 && stage != 1 && stage != 2) {
                    io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (stage == 0) {
                    ResultChecks.throwOnFailure(outcome)
                }
                try {
                    val target: IntHolder
                    if (stage == 2) {
                        target = saved as IntHolder
                        ResultChecks.throwOnFailure(outcome)
                    } else {
                        val dataRef: Ref.ObjectRef<Any?>
                        if (stage == 0) {
                            saved = ref
                            label = 1
                            outcome = owner.readData(this)
                            if (outcome === suspended) {
                                return suspended
                            }
                            dataRef = ref
                        } else {
                            dataRef = saved as Ref.ObjectRef<Any?>
                            ResultChecks.throwOnFailure(outcome)
                        }
                        // The read data goes into the caller's ref before the version is fetched.
                        dataRef.element = outcome
                        val counter = owner.versionCounter()
                        saved = version
                        label = 2
                        outcome = counter.getVersion()
                        if (outcome === suspended) {
                            return suspended
                        }
                        target = version
                    }
                    target.value = (outcome as Number).toInt()
                    return Unit
                } catch (e: DataCorruptionException) {
                    // The ref is set only after a successful read. When readData fails, it still
                    // holds the caller's earlier value, which is written back with true; the
                    // version that write returns is then stored.
                    val cached = ref.element
                    saved = version
                    label = 3
                    outcome = owner.writeData(cached, true, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                    version.value = (outcome as Number).toInt()
                    return Unit
                }
            }
            else -> {
                val stage = label
                val data: StoredData
                // At stage 1 the resumed result is the state that readState read. At stage 0
                // readState is called first, with true.
                if (stage == 0 || stage == 1) {
                    ResultChecks.throwOnFailure(outcome)
                    if (stage == 0) {
                        label = 1
                        outcome = StoreEngine.readState(owner, true, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    data = outcome as StoredData
                    val context = firstArg as ExecutionContext
                    // The transform runs over the read data on the given ExecutionContext.
                    val transform = TransformBlock(secondArg as Function2<Any?, Any?, Any?>, data, null, 4)
                    saved = data
                    label = 2
                    outcome = SameThreadContext.runWithContext(context, transform, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                } else if (stage == 2) {
                    data = saved as StoredData
                    ResultChecks.throwOnFailure(outcome)
                } else if (stage == 3) {
                    val written = saved
                    ResultChecks.throwOnFailure(outcome)
                    return written
                } else {
                    io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val current = data.value
                // The value's current hash must still match the stored hash. A transform that
                // changes the value in place, such as adding an element to a list, fails this
                // check and checkFailed throws.
                if ((current?.hashCode() ?: 0) == data.valueHash) {
                    // An equal result skips the write and is returned as it is. A different result
                    // is written and returned, through stage 3 if the write suspends.
                    if (data.value != outcome) {
                        saved = outcome
                        label = 3
                        if (owner.writeData(outcome, true, this) === suspended) {
                            return suspended
                        }
                    }
                    return outcome
                }
                io.sentry.ThrowHelpers.checkFailed("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
                return null
            }
        }
    }

    /**
     * Each call makes a new instance, so label and saved never carry over from one run to the
     * next.
     */
    override fun invoke(completion: Any?): Any? {
        val continuation = completion as TaskContinuation
        return when (kind) {
            0 -> DataStoreUpdateCoroutine(firstArg as Ref.ObjectRef<Any?>, owner, secondArg as IntHolder, continuation).invokeSuspend(Unit)
            else -> DataStoreUpdateCoroutine(owner, firstArg as ExecutionContext, secondArg as Function2<Any?, Any?, Any?>, continuation).invokeSuspend(Unit)
        }
    }
}
