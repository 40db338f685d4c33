package unnamed;

/** A media export failure: what FrameSink's readNext throws and onError receives (media3 ExportException). */
public final class Record extends Exception {
}
