package unnamed

import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Reads the current value, hands the shared api to each pending task, marks initialization as
 * complete under the lock and returns the value with its hash code and version.
 */
class StartupSuspendLambda(
    @JvmField val owner: StoreEngine,
    @JvmField val holder: InitDataStore,
    completion: TaskContinuation?,
) : SuspendBlock(1, completion), Function1<Any?, Any?> {
    /**
     * The saved fields change meaning with label. At labels 1 and 2 savedState holds the
     * initLock, savedRef the done flag and savedOwner the snapshot. At label 3 savedState holds
     * done, savedRef the snapshot and savedOwner the initLock. At label 4 savedState holds the
     * value.
     */
    @JvmField var savedState: Any? = null
    @JvmField var savedRef: Serializable? = null
    @JvmField var savedOwner: Any? = null
    @JvmField var pending: Any? = null
    @JvmField var savedIterator: Iterator<*>? = null
    @JvmField var savedHash: Int = 0
    @JvmField var label: Int = 0

    /**
     * Resumes at the step named by label: 0 starts, 1 follows readState, 2 follows a task, 3 follows
     * initLock.lock and 4 follows coordinator.getVersion. Any other label returns null.
     */
    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val phase = this.label
        val holder = this.holder
        val owner = this.owner
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val hash: Int
        val savedValue: Any?
        if (phase == 4) {
            hash = this.savedHash
            savedValue = this.savedState
            ResultChecks.throwOnFailure(outcome)
        } else {
            val initLock: InitLock
            val snapshot: Ref.ObjectRef<Any?>
            val done: Ref.BooleanRef
            if (phase == 3) {
                initLock = this.savedOwner as InitLock
                snapshot = this.savedRef as Ref.ObjectRef<Any?>
                done = this.savedState as Ref.BooleanRef
                ResultChecks.throwOnFailure(outcome)
            } else {
                val iterator: Iterator<*>?
                val api: InitializerApi
                if (phase == 2) {
                    iterator = this.savedIterator
                    api = this.pending as InitializerApi
                    snapshot = this.savedOwner as Ref.ObjectRef<Any?>
                    done = this.savedRef as Ref.BooleanRef
                    initLock = this.savedState as InitLock
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    val target: Ref.ObjectRef<Any?>
                    if (phase == 1) {
                        target = this.pending as Ref.ObjectRef<Any?>
                        snapshot = this.savedOwner as Ref.ObjectRef<Any?>
                        done = this.savedRef as Ref.BooleanRef
                        initLock = this.savedState as InitLock
                        ResultChecks.throwOnFailure(outcome)
                    } else if (phase == 0) {
                        ResultChecks.throwOnFailure(outcome)
                        initLock = InitLock()
                        done = Ref.BooleanRef()
                        target = Ref.ObjectRef<Any?>()
                        this.savedState = initLock
                        this.savedRef = done
                        this.savedOwner = target
                        // target and snapshot are the same object, so a resume at label 1 finds it
                        // under both pending and savedOwner.
                        this.pending = target
                        this.label = 1
                        outcome = StoreEngine.readState(owner, true, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                        snapshot = target
                    } else {
                        io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    target.element = (outcome as StoredData).value
                    api = InitializerApi(initLock, done, snapshot, owner)
                    val tasks = holder.initTasks as List<*>?
                    iterator = if (tasks == null) null else tasks.iterator()
                }
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val task = iterator.next() as Function2<Any?, Any?, Any?>
                        this.savedState = initLock
                        this.savedRef = done
                        this.savedOwner = snapshot
                        this.pending = api
                        // The iterator is saved so a resume at label 2 continues with the next
                        // task instead of rerunning earlier ones.
                        this.savedIterator = iterator
                        this.label = 2
                        if (task.invoke(api, this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Cleared after every task has run, so a later run reading holder.initTasks finds null and
                // runs none.
                holder.initTasks = null
                this.savedState = done
                this.savedRef = snapshot
                this.savedOwner = initLock
                this.pending = null
                this.savedIterator = null
                this.label = 3
                if (initLock.lock(this) === suspended) {
                    return suspended
                }
            }
            try {
                done.element = true
            } finally {
                // The finally makes unlock(null) run whichever way the try block exits.
                initLock.unlock(null)
            }
            savedValue = snapshot.element
            // A null value hashes to 0.
            hash = if (savedValue != null) savedValue.hashCode() else 0
            val coordinator = owner.versionCounter()
            // Value and hash are saved before suspending because a resume at label 4 reads them
            // back from savedState and savedHash.
            this.savedState = savedValue
            this.savedRef = null
            this.savedOwner = null
            this.savedHash = hash
            this.label = 4
            val version: Any? = coordinator.getVersion()
            if (version === suspended) {
                return suspended
            }
            outcome = version
        }
        // The version must be a Number. For a value "ab" the hash is 3105, so a version of 7
        // returns StoredData("ab", 3105, 7).
        val count = (outcome as Number).toInt()
        return StoredData(savedValue, hash, count)
    }

    override fun invoke(p1: Any?): Any? {
        val completion = p1 as TaskContinuation
        // Each invoke builds a fresh instance so every run has its own label and saved fields.
        return StartupSuspendLambda(owner, holder, completion).invokeSuspend(Unit)
    }
}
