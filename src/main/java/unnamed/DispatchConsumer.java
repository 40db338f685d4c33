package unnamed;

public final class DispatchConsumer implements Consumer2 {

	public final int switching;
	public final android.util.Pair pair;
	public final Callback2 samplePreparer;
	public final Options2 sampleBinder;

	public DispatchConsumer(android.util.Pair pair, Callback2 samplePreparer, Options2 sampleBinder, int switching) {
		this.switching = switching;
		this.pair = pair;
		this.samplePreparer = samplePreparer;
		this.sampleBinder = sampleBinder;
	}

	@Override
	public final void accept(Object obj) {
		int i = this.switching;
		Options2 sampleBinder = this.sampleBinder;
		Callback2 samplePreparer = this.samplePreparer;
		android.util.Pair pair = this.pair;
		// The argument must be a Listener2, or the cast throws ClassCastException.
		Listener2 trackListener = (Listener2) obj;
		// Mode 0 calls handleFirst; any other value calls handleSecond with the same arguments.
		switch (i) {
			case 0:
				trackListener.handleFirst(pair.first, pair.second, samplePreparer, sampleBinder);
				return;
			default:
				trackListener.handleSecond(pair.first, pair.second, samplePreparer, sampleBinder);
				return;
		}
	}
}
