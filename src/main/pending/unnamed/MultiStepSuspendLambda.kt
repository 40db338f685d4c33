package unnamed

/** Several suspend steps sharing one class; [kind] selects the step that runs. */
class MultiStepSuspendLambda(
    @JvmField val receiver: Any?,
    completion: gl?,
    @JvmField val kind: Int,
) : o91(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label: Int = 0

    /**
     * Copies receiver and kind into a fresh instance for the new completion; value is not used.
     * Kinds 0 to 2 need a qo receiver and any other kind a yd0, otherwise the cast throws.
     */
    override fun d(completion: gl?, value: Any?): gl {
        val kind = this.kind
        val target = this.receiver
        return when (kind) {
            0 -> MultiStepSuspendLambda(target as qo, completion, 0)
            1 -> MultiStepSuspendLambda(target as qo, completion, 1)
            2 -> MultiStepSuspendLambda(target as qo, completion, 2)
            else -> MultiStepSuspendLambda(target as yd0, completion, 3)
        }
    }

    /**
     * Each kind is its own state machine over label; an unknown label returns null.
     */
    override fun g(result: Any?): Any? {
        val kind = this.kind
        var unit: Any? = Unit
        val target = this.receiver
        val suspended = ul.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val step = this.label
                if (step != 0) {
                    if (step == 1) {
                        h41.Y(result)
                    } else {
                        io.sentry.d.h("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    h41.Y(result)
                    val owner = target as qo
                    // label is set before the call so a resume lands in the step 1 branch and just
                    // finishes.
                    this.label = 1
                    if (qo.e(owner, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            1 -> {
                val owner = target as qo
                val step = this.label
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            h41.Y(result)
                            return unit
                        }
                        io.sentry.d.h("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    h41.Y(result)
                } else {
                    h41.Y(result)
                    val initializer = owner.q
                    this.label = 1
                    val awaited = (initializer.k as pj).U(this)
                    // Any result from U other than the suspension marker counts as done.
                    if ((if (awaited !== suspended) unit else awaited) === suspended) {
                        return suspended
                    }
                }
                val updates = owner.h().c
                val fusible = (updates as Any?) is k70
                val overflow = jc.DROP_OLDEST
                // Both paths apply jc.DROP_OLDEST; a k70 goes through its own o instead of being
                // wrapped by df.
                val flow: y20 = if (fusible) {
                    k70.o(((updates as Any?) as k70) as ed, null, 0, overflow, 1)
                } else {
                    df(updates, ow.i, 0, overflow)
                }
                val collector = fd(2, owner)
                // After collection ends, a resume at label 2 returns be1.a.
                this.label = 2
                if (flow.y(collector, this) !== suspended) {
                    return unit
                }
                unit = suspended
                return unit
            }
            2 -> {
                val owner = target as qo
                val state = owner.p
                val step = this.label
                var failure: Throwable? = null
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            h41.Y(result)
                            return result as m71?
                        }
                        io.sentry.d.h("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A throw here is caught the same as one from owner.i on the first run, so
                    // both end as qx0(failure, -1).
                    try {
                        h41.Y(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    h41.Y(result)
                    // A state whose n() is a v10 is returned as is, and owner.i is not called.
                    if (state.n() is v10) {
                        return state.n()
                    }
                    try {
                        this.label = 1
                        if (owner.i(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // A failure is returned as a qx0 value rather than rethrown, and qo.f is then not
                // called.
                if (failure != null) {
                    return qx0(failure, -1)
                }
                this.label = 2
                val emitted = qo.f(owner, false, this)
                if (emitted === suspended) {
                    return suspended
                }
                return emitted as m71?
            }
            else -> {
                var value = result
                val step = this.label
                if (step != 0) {
                    if (step != 1) {
                        io.sentry.d.h("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    h41.Y(value)
                } else {
                    h41.Y(value)
                    val flow = (target as yd0).c.d()
                    this.label = 1
                    value = m6.v(flow, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null result falls back to rw.i.
                val latest = value as zo0?
                return if (latest != null) latest.a() else rw.i
            }
        }
    }

    /**
     * Every kind goes through d for a fresh instance and starts it with be1.a. p1 is cast only to
     * check its type, since d ignores the value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val unit = Unit
        return when (kind) {
            0 -> {
                val collector = p1 as z20
                (d(p2 as gl, collector) as MultiStepSuspendLambda).g(unit)
            }
            1 -> {
                val scope = p1 as tl
                (d(p2 as gl, scope) as MultiStepSuspendLambda).g(unit)
            }
            2 -> {
                val scope = p1 as tl
                (d(p2 as gl, scope) as MultiStepSuspendLambda).g(unit)
            }
            else -> {
                val scope = p1 as tl
                (d(p2 as gl, scope) as MultiStepSuspendLambda).g(unit)
            }
        }
    }
}
