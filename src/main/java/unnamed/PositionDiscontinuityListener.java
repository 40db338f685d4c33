package unnamed;

/** A player listener told of position discontinuities (media3 Player.Listener.onPositionDiscontinuity(old, new, reason)). */
public interface PositionDiscontinuityListener {
    void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition);
}
