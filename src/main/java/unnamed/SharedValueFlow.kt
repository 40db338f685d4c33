/*
 * Holds one current value that any number of collectors watch, storing null as
 * FlowSymbols.nullMarker. An update swaps the value under the object's lock, then, outside the
 * lock, visits each collector slot to mark it pending or to resume its waiter. Each collect call
 * claims a slot and emits the value whenever it differs from the last one that call emitted. It
 * then suspends on the slot until an update marks it. collect returns only by suspending or
 * throwing, and it frees its slot when it throws.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.intrinsics.intercepted

class SharedValueFlow(value: Any?) : ValueStream, StateSource, ValueSink {

    companion object {
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SharedValueFlow::class.java, Any::class.java, "_state\$volatile")
    }

    /**
     * A slot's state is null when free, slotNone when idle, slotPending when an update has not
     * been seen yet, or a CancellableWaiter while its collector is suspended. The array starts
     * with 2 entries and doubles when full.
     */
    @JvmField
    var slots: Array<PendingValueHolder?>? = null

    /**
     * Number of slots claimed by running collect calls. When it drops to 0, slotIndex resets.
     */
    @JvmField
    var slotCount: Int = 0

    /**
     * Where the next slot search starts. The search wraps around the array.
     */
    @JvmField
    var slotIndex: Int = 0

    /**
     * Update sequence; odd while an update is in progress.
     */
    @JvmField
    var version: Int = 0

    @Volatile
    private var `_state$volatile`: Any? = value

    fun currentValue(): Any? {
        val nullMarker = FlowSymbols.nullMarker
        val value = stateUpdater.get(this)
        return if (value === nullMarker) null else value
    }

    fun setValue(obj: Any?) {
        // Passing expected=null means there is no expected value, so the update is unconditional.
        compareAndSetValue(null, obj ?: FlowSymbols.nullMarker)
    }

    override fun emit(value: Any?, continuation: TaskContinuation?): Any? {
        // Never suspends.
        setValue(value)
        return Unit
    }

    fun compareAndSetValue(expected: Any?, newValue: Any?): Boolean {
        var sequence = 0
        var currentSlots: Array<PendingValueHolder?>? = null
        synchronized(this) {
            val current = stateUpdater.get(this)
            if (expected != null && current != expected) {
                return false
            }
            // Equality uses equals. An equal value neither replaces the stored one nor wakes any
            // collector.
            if (current == newValue) {
                return true
            }
            stateUpdater.set(this, newValue)
            val seq = version
            // Another update is already waking collectors. Adding 2 keeps the count odd and tells
            // that pass to run again, so this caller returns without waking anyone. For example,
            // pass A sets version 1; update B makes it 3; A then sees 3 != 1, rereads the slots,
            // loops, and finishes by setting 4.
            if ((seq and 1) != 0) {
                version = seq + 2
                return true
            }
            sequence = seq + 1
            version = sequence
            currentSlots = slots
        }
        while (true) {
            val toWake = currentSlots
            if (toWake != null) {
                for (slot in toWake) {
                    if (slot == null) {
                        continue
                    }
                    val ref = slot.value
                    // Mark the slot pending, or resume a collector waiting on it.
                    retry@ while (true) {
                        // A null state is a free slot, which is skipped.
                        val state = ref.get() ?: break
                        val pending = FlowSymbols.slotPending
                        if (state === pending) {
                            break
                        }
                        val none = FlowSymbols.slotNone
                        // An idle slot becomes pending, so its collector sees the update before it
                        // next waits.
                        if (state === none) {
                            do {
                                if (ref.compareAndSet(state, pending)) {
                                    break@retry
                                }
                            } while (ref.get() === state)
                            continue
                        }
                        // Otherwise the state is a waiter. The slot goes back to idle and the
                        // collector is resumed, outside the lock.
                        do {
                            if (ref.compareAndSet(state, none)) {
                                (state as CancellableWaiter).resumeWith(Unit)
                                break@retry
                            }
                        } while (ref.get() === state)
                    }
                }
            }
            synchronized(this) {
                val seq = version
                // No update arrived during the pass, so the count becomes even again and this
                // update is complete.
                if (seq == sequence) {
                    version = sequence + 1
                    return true
                }
                currentSlots = slots
                sequence = seq
            }
        }
    }

    override fun collect(collector: ValueSink, continuation: BaseContinuation?): Any? {
        val frame: CollectContinuation =
            if (continuation is CollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                continuation
            } else {
                CollectContinuation(this, continuation)
            }
        val result = frame.result
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val label = frame.label
        val slot: PendingValueHolder
        val sink: ValueSink
        if (label == 0) {
            ResultChecks.throwOnFailure(result)
            slot = synchronized(this) {
                var current = slots
                if (current == null) {
                    current = arrayOfNulls<PendingValueHolder>(2)
                    slots = current
                } else if (slotCount >= current.size) {
                    current = Arrays.copyOf(current, current.size * 2)
                    slots = current
                }
                var index = slotIndex
                var allocated: PendingValueHolder
                // Scans circularly from slotIndex, creating holders as needed, until it finds one
                // whose state is null. That slot is then marked idle.
                do {
                    var candidate = current[index]
                    if (candidate == null) {
                        candidate = PendingValueHolder()
                        current[index] = candidate
                    }
                    allocated = candidate
                    index++
                    if (index >= current.size) {
                        index = 0
                    }
                    val ref = allocated.value
                } while (ref.get() != null)
                allocated.value.set(FlowSymbols.slotNone)
                slotIndex = index
                slotCount++
                allocated
            }
            sink = collector
        } else if (label == 1 || label == 2 || label == 3) {
            slot = frame.slot!!
            sink = frame.collector!!
        } else {
            io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val job: JobTask?
            var oldState: Any?
            var waitFirst = false
            when (label) {
                2 -> {
                    oldState = frame.newState
                    job = frame.job
                    ResultChecks.throwOnFailure(result)
                    // Resumed after emit. The value just emitted becomes oldState, and the loop
                    // goes straight to waiting.
                    waitFirst = true
                }
                3 -> {
                    oldState = frame.oldState
                    job = frame.job
                    ResultChecks.throwOnFailure(result)
                }
                else -> {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    }
                    // Fresh start. The calling context's job, if there is one, is checked on every
                    // pass, and the null oldState forces the first emission.
                    job = frame.callContext.lookup(ContextKeys.TASK) as JobTask?
                    oldState = null
                }
            }
            while (true) {
                if (!waitFirst) {
                    val current = stateUpdater.get(this)
                    if (job != null && !job.isActive()) {
                        throw job.cancellationException()
                    }
                    // oldState null forces an emission. After that, a value is emitted only when
                    // it is not equal to the last one emitted.
                    if (oldState == null || oldState != current) {
                        val emitted = if (current === FlowSymbols.nullMarker) null else current
                        frame.collector = sink
                        frame.slot = slot
                        frame.job = job
                        frame.oldState = null
                        frame.newState = current
                        frame.label = 2
                        if (sink.emit(emitted, frame) === suspended) {
                            return suspended
                        }
                        oldState = current
                    }
                }
                waitFirst = false
                // Wait until the slot is marked pending by an update.
                val ref = slot.value
                val none = FlowSymbols.slotNone
                // A pending mark means an update came after the last read, so the value is read
                // again without suspending. The slot is reset to idle either way.
                if (ref.getAndSet(none) === FlowSymbols.slotPending) {
                    continue
                }
                frame.collector = sink
                frame.slot = slot
                frame.job = job
                frame.oldState = oldState
                frame.newState = null
                frame.label = 3
                val waiter = CancellableWaiter(1, frame.intercepted())
                waiter.initCancellability()
                // If an update changed the slot before the waiter was installed, the waiter is
                // resumed at once so that getResult does not suspend.
                while (!ref.compareAndSet(none, waiter)) {
                    if (ref.get() !== none) {
                        waiter.resumeWith(Unit)
                        break
                    }
                }
                if (waiter.getResult() === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // Cancellation, a failed emit or any other throw frees the slot for reuse before the
            // exception is rethrown.
            synchronized(this) {
                if (--slotCount == 0) {
                    slotIndex = 0
                }
                slot.value.set(null)
            }
            throw e
        }
    }
}
