package unnamed;

/** Passes window layout updates on to one of two targets, picked by {@link #kind}. */
public final class WindowInfoConsumer implements ValueConsumer {
  public final Object target;
  public final int kind;

  public WindowInfoConsumer(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object info) {
    // Kind 0 forwards to setWindowInfoListenerDisplayFeatures; any other kind goes to the second
    // target.
    switch (kind) {
      case 0:
        ((io.flutter.embedding.android.FlutterView) target).setWindowInfoListenerDisplayFeatures((WindowLayoutInfo) info);
        break;
      default:
        ((ValueConsumer) target).accept((WindowLayoutInfo) info);
        break;
    }
  }
}
