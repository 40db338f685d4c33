package unnamed;

/** Kotlin's reflection factory holder (kotlin.jvm.internal.Reflection); a is the factory instance. */
public final class vx0 {
    public static final vx0 a = new vx0();

    private vx0() {}
}
