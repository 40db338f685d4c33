package unnamed;

import java.util.function.Function;

/** Sort key of an output channel mask: its channel count. */
public final class ChannelMaskKey implements Function<Integer, Integer> {
    @Override
    public Integer apply(Integer channelMask) {
        return Integer.bitCount(channelMask);
    }
}
