package unnamed;

/** Receives an extractor's tracks and its seek map (media3 ExtractorOutput). */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(PositionMap seekMap);
}
