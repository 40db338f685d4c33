package unnamed;

/** An event carrying a text (DispatchRunnable2 task 1 hands the text to a StringCallback). */
public final class TextEvent {
    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
