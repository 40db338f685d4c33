package unnamed;

/** An audio output device by name (twilio audioswitch AudioDevice); EarpieceDevice is one. */
public abstract class AudioDeviceBase {
    public abstract String getName();
}
