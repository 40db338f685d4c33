/*
 * Gathers the output channel masks a device reports across its audio profiles, leaving out IEC
 * 61937-encapsulated profiles and formats Defaults rejects, and returns them as one sorted,
 * duplicate-free immutable list.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioProfile;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public abstract class AudioChannelMasks {
  /**
   * A single stereo mask, kept apart from anything collectChannelMasks builds.
   */
  public static final ImmutableList DEFAULT_MASKS =
      ImmutableList.of(
          AudioFormat.CHANNEL_OUT_STEREO);

  public static ImmutableList collectChannelMasks(AudioDeviceInfo audioDeviceInfo) {
    List<AudioProfile> audioProfiles = audioDeviceInfo.getAudioProfiles();
    // Ordered descending by the ChannelMaskKey value; the TreeSet drops any mask whose key equals
    // one it already holds.
    TreeSet sortedChannelMasks = new TreeSet<>(Comparator.comparing(new ChannelMaskKey()).reversed());
    for (AudioProfile audioProfile : audioProfiles) {
      // Skip IEC 61937-encapsulated profiles and formats that are not accepted.
      if (audioProfile.getEncapsulationType() == AudioProfile.AUDIO_ENCAPSULATION_TYPE_IEC61937
          || !Defaults.isAcceptedFormat(audioProfile.getFormat())) {
        continue;
      }
      for (int channelMask : audioProfile.getChannelMasks()) {
        sortedChannelMasks.add(channelMask);
      }
    }
    return ImmutableList.copyOf(sortedChannelMasks);
  }
}
