package unnamed;

/** One ad group of a period (media3 AdPlaybackState.AdGroup): ad count (-1 unknown), each ad's duration and state (0 unavailable, 1 available, 2 skipped, 3 played, 4 error). */
public final class AdGroup {
    public final int count;
    public final long[] durationsUs;
    public final int[] states;

    public AdGroup(int count, int[] states, long[] durationsUs) {
        this.count = count;
        this.states = states;
        this.durationsUs = durationsUs;
    }

    /** The index of the first ad after lastPlayedAdIndex still to play (unavailable or available), or count. */
    public int nextAdIndexToPlay(int lastPlayedAdIndex) {
        int next = lastPlayedAdIndex + 1;
        while (next < states.length && states[next] != 0 && states[next] != 1) {
            next++;
        }
        return next;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdGroup && count == ((AdGroup) o).count && java.util.Arrays.equals(states, ((AdGroup) o).states)
                && java.util.Arrays.equals(durationsUs, ((AdGroup) o).durationsUs);
    }

    @Override
    public int hashCode() {
        return (count * 31 + java.util.Arrays.hashCode(states)) * 31 + java.util.Arrays.hashCode(durationsUs);
    }
}
