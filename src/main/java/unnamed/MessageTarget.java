package unnamed;

/** Receives a PlayerMessage's payload on the playback thread (media3 PlayerMessage.Target). */
public interface MessageTarget {
    void handleMessage(int messageType, Object payload) throws Exception;
}
