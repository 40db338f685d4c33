package unnamed;

/** A player event: the volume changed to {@code volume}. */
public final class VolumeChangedEvent {
    public final float volume;

    public VolumeChangedEvent(float volume) {
        this.volume = volume;
    }
}
