// Stand-in for media3's Player interface (AAR-only): the player state a media-period queue tracker reads.
package unnamed;

public interface PlayerHandle {
    PlaybackTimeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    boolean isPlayingAd();

    long getCurrentPosition();

    int getCurrentAdGroupIndex();

    int getCurrentAdIndexInAdGroup();
}
