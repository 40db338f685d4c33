/*
 * Kotlin function reference that takes a Map and a Function1 and passes both to
 * invokeShouldPresent on its receiver. The receiver must be a NotificationPushPlugin, or the cast
 * throws ClassCastException. Unit is always returned.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MapMutationFunction extends FunctionReferenceImpl implements Function2 {
	public final int mode;

	public MapMutationFunction(int kind, Object receiver, Class owner, String name, String signature, int arity, int flags, int mode) {
		super(kind, receiver, owner, name, signature, flags);
		this.mode = mode;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int mode = this.mode;
		Unit unit = Unit.INSTANCE;
		Object receiver = this.receiver;
		// Both mode values lead to the same call.
		switch (mode) {
			case 0:
				Map p1Map = (Map) p1;
				Function1 p2Function = (Function1) p2;
				// The getClass calls throw NullPointerException for null arguments before the
				// plugin is called.
				p1Map.getClass();
				p2Function.getClass();
				((NotificationPushPlugin) receiver).invokeShouldPresent(p1Map, p2Function);
				return unit;
			default:
				Map p1Map2 = (Map) p1;
				Function1 p2Function2 = (Function1) p2;
				p1Map2.getClass();
				p2Function2.getClass();
				((NotificationPushPlugin) receiver).invokeShouldPresent(p1Map2, p2Function2);
				return unit;
		}
	}
}
