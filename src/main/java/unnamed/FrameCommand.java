package unnamed;

/** A command handed to a FrameListener. */
public final class FrameCommand {
}
