package unnamed;

/** The clipboard formats Dart may ask for. */
public enum ClipboardFormat {
    PLAIN_TEXT
}
