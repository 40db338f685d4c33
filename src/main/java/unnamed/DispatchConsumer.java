package unnamed;

public final class DispatchConsumer implements ValueConsumer {

	public final int kind;
	public final android.util.Pair windowAndPeriod;
	public final LoadEventInfo loadEventInfo;
	public final MediaLoadData mediaLoadData;

	public DispatchConsumer(android.util.Pair windowAndPeriod, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
		this.kind = kind;
		this.windowAndPeriod = windowAndPeriod;
		this.loadEventInfo = loadEventInfo;
		this.mediaLoadData = mediaLoadData;
	}

	@Override
	public final void accept(Object listener) {
		// The argument must be a MediaSourceEventListener, or the cast throws ClassCastException.
		MediaSourceEventListener trackListener = (MediaSourceEventListener) listener;
		// Kind 0 calls onLoadStarted; any other value calls onLoadCompleted with the same arguments.
		switch (kind) {
			case 0:
				trackListener.onLoadStarted(windowAndPeriod.first, windowAndPeriod.second, loadEventInfo, mediaLoadData);
				return;
			default:
				trackListener.onLoadCompleted(windowAndPeriod.first, windowAndPeriod.second, loadEventInfo, mediaLoadData);
				return;
		}
	}
}
