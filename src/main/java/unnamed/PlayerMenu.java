package unnamed;

/** A player menu change handed to a PlayerEventListener. */
public final class PlayerMenu {
}
