/*
 * Lets code that holds only a plain Function1 build tracks through the receiver bound at
 * construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The Kotlin function reference BackgroundTracker::createTrack (earpiece flag -> a new AudioTrack). */
public final class TrackFactoryReference extends FunctionReferenceImpl implements Function1 {
    public TrackFactoryReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object earpiece) {
        // Both casts throw ClassCastException unless the receiver is a BackgroundTracker and the
        // argument a Boolean.
        return ((BackgroundTracker) this.receiver).createTrack((Boolean) earpiece);
    }
}
