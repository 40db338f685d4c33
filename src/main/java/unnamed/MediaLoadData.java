package unnamed;

/** The media data a load was for (a media load's data description); only passed along. */
public final class MediaLoadData {
}
