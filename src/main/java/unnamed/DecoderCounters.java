package unnamed;

/** A command handed to a FrameListener; its monitor is held while it is being built. */
public final class Command3 {
    public final int code;

    public Command3(int code) {
        this.code = code;
    }
}
