package unnamed;

/** A player error handed to a PlayerEventListener. */
public final class ErrorResult {
}
