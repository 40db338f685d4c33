/*
 * Holds the locals that StoreEngine.readState keeps across suspensions. On resume it records the
 * result, sets the sign bit of label and calls readState again, passing false and itself.
 */
package unnamed

import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Continuation for [StoreEngine.readState].
 */
class SharedStateContinuation(
    @JvmField val owner: StoreEngine,
    completion: BaseContinuation?
) : BaseContinuation(completion) {
    @JvmField
    var lastValue: Any? = null

    @JvmField
    var savedState: Any? = null

    @JvmField
    var savedKey: Serializable? = null

    @JvmField
    var savedRef: Ref.ObjectRef<Any?>? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    var savedIndex: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return StoreEngine.readState(owner, false, this)
    }
}
