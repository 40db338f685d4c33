/*
 * Wraps one content type and builds AudioAttributes with media usage from it. Equality and hash
 * rest on the content type alone, so settings with the same type compare equal.
 */
package unnamed;

import android.media.AudioAttributes;

/** The player's audio attributes by content type (3 = movie), for media playback. */
public final class AudioSettings {
    public final int contentType;

    public AudioSettings(int contentType) {
        this.contentType = contentType;
    }

    public AudioAttributes toAttributes() {
        // Each call builds a new attributes object. Usage is always USAGE_MEDIA, whatever the
        // content type.
        return new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(contentType).build();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioSettings && ((AudioSettings) other).contentType == contentType;
    }

    @Override
    public int hashCode() {
        return contentType;
    }
}
