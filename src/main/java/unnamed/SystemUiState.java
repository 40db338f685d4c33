package unnamed;

/** The system overlays Dart may keep visible: the status bar (top) and the navigation bar (bottom). */
public enum SystemUiState {
    TOP_OVERLAYS,
    BOTTOM_OVERLAYS
}
