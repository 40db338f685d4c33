package unnamed;

/** A player listener told of position discontinuities (media3 Player.Listener.onPositionDiscontinuity(old, new, reason)). */
public interface au0 {
    void c(int reason, bu0 oldPosition, bu0 newPosition);
}
