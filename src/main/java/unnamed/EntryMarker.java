package unnamed;

/** Marks a map entry as a live view (kotlin MutableMap.MutableEntry). */
public interface EntryMarker {}
