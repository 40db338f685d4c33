/*
 * Combines several SequenceableLoader instances, each paired with a list of track types, into one
 * loader. Long.MIN_VALUE from a child means it has no position, and such children are skipped. The
 * next load position is the smallest child position. continueLoading advances the earliest
 * children pass after pass until none of them progresses. The buffered position prefers loaders of
 * track types 1, 2 or 4 and keeps their last value in bufferedPositionUs.
 */
package unnamed;

import java.util.List;

public final class CompositeLoader implements SequenceableLoader {

	public final ImmutableList loaders;
	public long bufferedPositionUs;

	public CompositeLoader(List loaders, List trackTypeLists) {
		ImmutableList.Builder builder = ImmutableList.builder();
		// Both lists must have the same size; entry i pairs loader i with track type list i.
		Preconditions.checkArgument(loaders.size() == trackTypeLists.size());
		for (int i = 0; i < loaders.size(); i++) {
			builder.add(new LoaderEntry((SequenceableLoader) loaders.get(i), (List) trackTypeLists.get(i)));
		}
		this.loaders = builder.build();
		// Stays TIME_UNSET until getBufferedPositionUs first sees a preferred loader position.
		this.bufferedPositionUs = Defaults.TIME_UNSET;
	}

	@Override
	public final boolean isLoading() {
		// With no children this returns false.
		for (int i = 0; i < this.loaders.size(); i++) {
			if (((LoaderEntry) this.loaders.get(i)).loader.isLoading()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final long getNextLoadPositionUs() {
		long min = Long.MAX_VALUE;
		for (int i = 0; i < this.loaders.size(); i++) {
			long nextLoadPositionUs = ((LoaderEntry) this.loaders.get(i)).loader.getNextLoadPositionUs();
			if (nextLoadPositionUs != Long.MIN_VALUE) {
				min = Math.min(min, nextLoadPositionUs);
			}
		}
		// Example: children at 5000, MIN_VALUE and 3000 give 3000; all MIN_VALUE, or no children,
		// gives MIN_VALUE.
		return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
	}

	@Override
	public final boolean continueLoading(LoadingInfo loadingInfo) {
		boolean madeProgress = false;
		while (true) {
			// Recomputed on each pass because continuing children moves their positions.
			long nextLoadPositionUs = getNextLoadPositionUs();
			if (nextLoadPositionUs == Long.MIN_VALUE) {
				return madeProgress;
			}
			boolean madeProgressThisPass = false;
			for (int i = 0; i < this.loaders.size(); i++) {
				long loaderNextLoadPositionUs = ((LoaderEntry) this.loaders.get(i)).loader.getNextLoadPositionUs();
				// A loader at or before loadingInfo.playbackPositionUs is continued as well, so it is not held back
				// behind the earliest one.
				boolean isBehindPlayback = (loaderNextLoadPositionUs == Long.MIN_VALUE || loaderNextLoadPositionUs > loadingInfo.playbackPositionUs) ? false : true;
				// Example: children at 2000 and 4000 with playback at 5000 both continue; with
				// playback at 1000 only the 2000 child does.
				if ((loaderNextLoadPositionUs == nextLoadPositionUs) || isBehindPlayback) {
					madeProgressThisPass |= ((LoaderEntry) this.loaders.get(i)).loader.continueLoading(loadingInfo);
				}
			}
			madeProgress |= madeProgressThisPass;
			// Stopping after a pass with no progress ends the loop when positions cannot advance.
			if (!madeProgressThisPass) {
				return madeProgress;
			}
		}
	}

	@Override
	public final long getBufferedPositionUs() {
		long minBuffered = Long.MAX_VALUE;
		long minPreferredBuffered = Long.MAX_VALUE;
		for (int i = 0; i < this.loaders.size(); i++) {
			LoaderEntry loaderEntry = (LoaderEntry) this.loaders.get(i);
			long loaderBufferedPositionUs = loaderEntry.loader.getBufferedPositionUs();
			ImmutableList trackTypes = loaderEntry.trackTypes;
			if ((trackTypes.contains(1)
					|| trackTypes.contains(2)
					|| trackTypes.contains(4))
					&& loaderBufferedPositionUs != Long.MIN_VALUE) {
				minPreferredBuffered = Math.min(minPreferredBuffered, loaderBufferedPositionUs);
			}
			if (loaderBufferedPositionUs != Long.MIN_VALUE) {
				minBuffered = Math.min(minBuffered, loaderBufferedPositionUs);
			}
		}
		// Loaders of track types 1, 2 or 4 decide the position; their last value is reused while none of them has one.
		if (minPreferredBuffered != Long.MAX_VALUE) {
			this.bufferedPositionUs = minPreferredBuffered;
			return minPreferredBuffered;
		} else if (minBuffered != Long.MAX_VALUE) {
			// Example: no preferred position, other children at 7000, cached 4000 returns 4000;
			// with nothing cached it returns 7000.
			return this.bufferedPositionUs != Defaults.TIME_UNSET
					? this.bufferedPositionUs
					: minBuffered;
		} else {
			// No child has a buffered position.
			return Long.MIN_VALUE;
		}
	}

	@Override
	public final void reevaluateBuffer(long positionUs) {
		// Each entry receives the same position.
		for (int i = 0; i < this.loaders.size(); i++) {
			((LoaderEntry) this.loaders.get(i)).reevaluateBuffer(positionUs);
		}
	}
}
