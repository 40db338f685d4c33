package unnamed;

/** Forwarding timeline that sets the given media item on every window it returns. */
public final class ForwardingTimeline2 extends ForwardingTimeline {

  public final MediaItem track;

  /**
   * Creates a new forwarding timeline to wrap the specified timeline.
   *
   * @param timeline Timeline to wrap.
   */
  public ForwardingTimeline2(Timeline timeline, MediaItem track) {
    super(timeline);
    this.track = track;
  }

  @Override
  public final Window2 getWindow(
      int windowIndex, Window2 window, long defaultPositionProjectionUs) {
    // Fill the window from the wrapped timeline first, then overwrite only its media item. The
    // caller's window object is mutated and returned.
    super.getWindow(windowIndex, window, defaultPositionProjectionUs);
    window.mediaItem = track;
    return window;
  }
}
