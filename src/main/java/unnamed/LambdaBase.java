/*
 * Base for suspend lambdas that reports a fixed arity and a short name.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;

/** Base for suspend lambdas with a fixed arity. */
public abstract class LambdaBase extends ContinuationImpl implements FunctionBase {
  public final int arity;

  @Override
  public final int getArity() {
    return arity;
  }

  @Override
  public final String toString() {
    // With no completion, names the lambda after its first generic interface minus the
    // kotlin.jvm.functions. prefix, e.g. kotlin.jvm.functions.Function1<A, B> becomes Function1<A,
    // B>.
    if (completion == null) {
      String name = getClass().getGenericInterfaces()[0].toString();
      String prefix = "kotlin.jvm.functions.";
      return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
    return super.toString();
  }

  public LambdaBase(int arity, Continuation completion) {
    super(completion);
    this.arity = arity;
  }
}
