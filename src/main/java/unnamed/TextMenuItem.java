package unnamed;

/** One command of the floating text menu: the id answered to Dart and the label shown. */
public final class TextMenuItem {
    public final String id;
    public final String label;

    public TextMenuItem(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
