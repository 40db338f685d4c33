package unnamed;

/** A suspend function in continuation-passing form: invoke(argument, continuation) returns its value or COROUTINE_SUSPENDED. */
public interface SuspendFunction {
    Object invoke(Object argument, ContinuationImpl continuation);
}
