package unnamed;

/** Forwarding timeline that sets the given media item on every window it returns. */
public final class TimelineWithUpdatedMediaItem extends ForwardingTimeline {

  public final MediaItem updatedMediaItem;

  /**
   * Creates a new forwarding timeline to wrap the specified timeline.
   *
   * @param timeline Timeline to wrap.
   */
  public TimelineWithUpdatedMediaItem(Timeline timeline, MediaItem updatedMediaItem) {
    super(timeline);
    this.updatedMediaItem = updatedMediaItem;
  }

  @Override
  public final TimelineWindow getWindow(
      int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    // Fill the window from the wrapped timeline first, then overwrite only its media item. The
    // caller's window object is mutated and returned.
    super.getWindow(windowIndex, window, defaultPositionProjectionUs);
    window.mediaItem = updatedMediaItem;
    return window;
  }
}
