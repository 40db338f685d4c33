package unnamed;

/** What a video preparation transforms (a transformer's composition): its input. */
public final class TransferSession {
    public final String input;

    public TransferSession(String input) {
        this.input = input;
    }
}
