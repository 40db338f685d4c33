package unnamed

/** Several suspend steps sharing one class; [kind] selects the step that runs. */
class MultiStepSuspendLambda(
    @JvmField val receiver: Any?,
    completion: TaskContinuation?,
    @JvmField val kind: Int,
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label: Int = 0

    /**
     * Copies receiver and kind into a fresh instance for the new completion; value is not used.
     * Kinds 0 to 2 need a StoreEngine receiver and any other kind a PreferenceStore, otherwise the cast throws.
     */
    fun create(completion: TaskContinuation?, value: Any?): TaskContinuation {
        val kind = this.kind
        val target = this.receiver
        return when (kind) {
            0 -> MultiStepSuspendLambda(target as StoreEngine, completion, 0)
            1 -> MultiStepSuspendLambda(target as StoreEngine, completion, 1)
            2 -> MultiStepSuspendLambda(target as StoreEngine, completion, 2)
            else -> MultiStepSuspendLambda(target as PreferenceStore, completion, 3)
        }
    }

    /**
     * Each kind is its own state machine over label; an unknown label returns null.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var unit: Any? = Unit
        val target = this.receiver
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val step = this.label
                if (step != 0) {
                    if (step == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val owner = target as StoreEngine
                    // label is set before the call so a resume lands in the step 1 branch and just
                    // finishes.
                    this.label = 1
                    if (StoreEngine.incrementCollector(owner, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            1 -> {
                val owner = target as StoreEngine
                val step = this.label
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            ResultChecks.throwOnFailure(result)
                            return unit
                        }
                        io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val initializer = owner.session
                    this.label = 1
                    val awaited = (initializer.initDone as InitSignal).await(this)
                    // Any result from await other than the suspension marker counts as done.
                    if ((if (awaited !== suspended) unit else awaited) === suspended) {
                        return suspended
                    }
                }
                val updates = owner.session.updates
                val fusible = (updates as Any?) is UpdateStream
                val overflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
                // Both paths go through ValueStreams.conflate with BufferOverflow.DROP_OLDEST; an UpdateStream with mask 1,
                // any other stream with the empty context.
                val flow: ValueStream = if (fusible) {
                    ValueStreams.conflate(((updates as Any?) as UpdateStream) as UpdateStream, null, 0, overflow, 1)
                } else {
                    ValueStreams.conflate(updates, kotlin.coroutines.EmptyCoroutineContext, 0, overflow)
                }
                val collector = UpdateCollector(2, owner)
                // After collection ends, a resume at label 2 returns Unit.
                this.label = 2
                if (flow.collect(collector, this) !== suspended) {
                    return unit
                }
                unit = suspended
                return unit
            }
            2 -> {
                val owner = target as StoreEngine
                val state = owner.session
                val step = this.label
                var failure: Throwable? = null
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            ResultChecks.throwOnFailure(result)
                            return result as StoredData?
                        }
                        io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A throw here is caught the same as one from owner.readAndInit on the first run, so
                    // both end as ReadException(failure, -1).
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // A state whose currentState() is a FinalState is returned as is, and owner.readAndInit is not called.
                    if (state.currentState() is FinalState) {
                        return state.currentState()
                    }
                    try {
                        this.label = 1
                        if (owner.readAndInit(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // A failure is returned as a ReadException value rather than rethrown, and StoreEngine.readState is then not
                // called.
                if (failure != null) {
                    return ReadException(failure, -1)
                }
                this.label = 2
                val emitted = StoreEngine.readState(owner, false, this)
                if (emitted === suspended) {
                    return suspended
                }
                return emitted as StoredData?
            }
            else -> {
                var value = result
                val step = this.label
                if (step != 0) {
                    if (step != 1) {
                        io.sentry.ThrowHelpers.checkFailed("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val flow = (target as PreferenceStore).engine.data()
                    this.label = 1
                    value = ValueStreams.first(flow, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null result falls back to an empty map.
                val latest = value as MutablePreferences?
                return if (latest != null) latest.asMap() else emptyMap<Any?, Any?>()
            }
        }
    }

    /**
     * Every kind goes through d for a fresh instance and starts it with invokeSuspend(Unit). p1 is cast only to
     * check its type, since d ignores the value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val unit = Unit
        return when (kind) {
            0 -> {
                val collector = p1 as ValueSink
                (create(p2 as TaskContinuation, collector) as MultiStepSuspendLambda).invokeSuspend(unit)
            }
            1 -> {
                val scope = p1 as kotlinx.coroutines.CoroutineScope
                (create(p2 as TaskContinuation, scope) as MultiStepSuspendLambda).invokeSuspend(unit)
            }
            2 -> {
                val scope = p1 as kotlinx.coroutines.CoroutineScope
                (create(p2 as TaskContinuation, scope) as MultiStepSuspendLambda).invokeSuspend(unit)
            }
            else -> {
                val scope = p1 as kotlinx.coroutines.CoroutineScope
                (create(p2 as TaskContinuation, scope) as MultiStepSuspendLambda).invokeSuspend(unit)
            }
        }
    }
}
