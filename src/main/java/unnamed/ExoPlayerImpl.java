/*
 * Wraps the platform MediaPlayer behind a media-library-shaped player. prepare reads track formats
 * with a MediaExtractor over the random-access Bytes adapter and records track support and video
 * size in playbackInfo. It then hands the same adapter to MediaPlayer for asynchronous
 * preparation. MediaPlayer callbacks replace playbackInfo, set or clear prepared, and notify
 * listeners. applyPlayback reconciles playWhenReady and speed with the platform player. The public
 * setters that call verifyApplicationThread must run on the looper that built the player, and
 * release closes both the MediaPlayer and the data source.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

/**
 * The video player VideoControl drives: Android's
 * MediaPlayer reading the media through a MediaDataSource over the comon-video byte source, on the thread
 * that builds it, with the media library's state shape (playbackInfo, listeners, internal messages).
 */
public final class ExoPlayerImpl implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * Every reopen inside Bytes passes this URI with the new read position.
     */
    public static final Uri SOURCE_URI = Uri.parse("comon-video://source");
    public final Looper applicationLooper;
    public final MediaPlayer mediaPlayer;
    public final CacheDataSource dataSource;
    /**
     * Total byte size. Bytes reports it from getSize and returns -1 from readAt at or past it.
     */
    public final long length;
    public final PlayerEventListener listener;
    public final AudioManager audioManager;
    public final PlayerInternal internalPlayer;
    public final PlayerInternal playbackInfoUpdateListener;
    public final Handler playbackInfoUpdateHandler;
    public final ListenerSet listeners;
    public final EventCollector analyticsCollector;
    /**
     * Replaced, never changed in place. As this code sets them, the states are 1 initial or
     * stopped, 2 preparing or buffering, 3 ready, and 4 completed.
     */
    public PlaybackSnapshot playbackInfo;
    public VideoSizeInfo videoSize = VideoSizeInfo.UNKNOWN;
    public float volume = 1f;
    public AudioSettings audioAttributes;
    public boolean playerReleased;
    /**
     * While nonzero, getCurrentPosition reports the snapshot position instead of asking
     * MediaPlayer.
     */
    public int pendingOperationAcks;
    public boolean playWhenReady;
    /**
     * Set only by onPrepared and cleared by stopInternal. Duration, start, pause and seek calls on
     * MediaPlayer are made only while it is true.
     */
    public boolean prepared;
    public Surface surface;
    /**
     * Last percentage from onBufferingUpdate, used by getBufferedPosition.
     */
    public int bufferedPercent;
    /**
     * Non-null while focus is requested or held. requestFocus builds a new request only when this
     * is null.
     */
    public AudioFocusRequest focusRequest;
    public boolean handleAudioFocus;

    public ExoPlayerImpl(Context context, CacheDataSource dataSource, long length, PlayerEventListener listener,
            FrameListener frameListener) {
        // The constructing thread's looper. The MediaPlayer is created below on the same thread,
        // so its callbacks arrive there too.
        this.applicationLooper = Looper.myLooper();
        this.dataSource = dataSource;
        this.length = length;
        this.listener = listener;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.playbackInfoUpdateHandler = new Handler(applicationLooper);
        this.internalPlayer = new PlayerInternal(this, applicationLooper);
        this.playbackInfoUpdateListener = internalPlayer;
        this.listeners = new ListenerSet(this, listener, playbackInfoUpdateHandler);
        this.analyticsCollector = new EventCollector(this, frameListener);
        // Initial snapshot: state 1, position 0, an empty timeline and no track groups, until
        // prepare fills them in.
        this.playbackInfo = new PlaybackSnapshot(1, 0, MediaTimeline.EMPTY,
                new TrackSelectorResult(new TrackInfo(RegularImmutableList.EMPTY)), PlaybackParameters.DEFAULT);
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /** Finds the tracks (the container is read through the byte source) and starts preparing the player. */
    public void prepare() throws IOException {
        // One adapter serves both the extractor and MediaPlayer. If either closes it, openAt
        // resets to -1 and the next readAt reopens at the requested position.
        Bytes bytes = new Bytes(dataSource, length);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(bytes);
            Object[] groups = new Object[extractor.getTrackCount()];
            android.media.MediaCodecList codecs = new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS);
            for (int i = 0; i < groups.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // For example, "audio/mp4a-latm" gives 1, "video/avc" gives 2, any other MIME type
                // gives 3, and no MIME type gives 0.
                int type = mime == null ? 0 : mime.startsWith("audio/") ? 1 : mime.startsWith("video/") ? 2 : 3;
                // When several video tracks carry dimensions, the last one's size is kept.
                if (type == 2 && format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                    videoSize = new VideoSizeInfo(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                }
                // 4 = handled: the device has a decoder for the track's format; 3 = it has none.
                int support = mime != null && codecs.findDecoderForFormat(format) != null ? 4 : 3;
                // Each track becomes its own group of one track, with a single support value and
                // its selected flag set.
                groups[i] = new TrackGroupStatus(new TrackGroup(type, 1), false, new int[] {support}, new boolean[] {true});
            }
            // State 2 while MediaPlayer prepares. The timeline and speed are carried over, and
            // position 0 is given explicitly.
            playbackInfo = new PlaybackSnapshot(2, 0, playbackInfo.timeline,
                    new TrackSelectorResult(new TrackInfo(new RegularImmutableList(groups.length, groups))),
                    playbackInfo.playbackParameters);
        } finally {
            // The extractor is released even when reading fails. The exception then propagates,
            // and MediaPlayer never receives the source.
            extractor.release();
        }
        mediaPlayer.setDataSource(bytes);
        // Returns at once. onPrepared later sets prepared, moves to state 3 and applies
        // playWhenReady.
        mediaPlayer.prepareAsync();
        listeners.sendEvent(4, null);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : Defaults.TIME_UNSET;
    }

    public int getPlaybackState() {
        return playbackInfo.playbackState;
    }

    public boolean isPlaying() {
        // Playing needs both the intent and state 3, so buffering (2) or completed (4) counts as
        // not playing.
        return playWhenReady && playbackInfo.playbackState == 3;
    }

    public long getCurrentPosition() {
        // While a seek is pending the requested position is reported, as the player will be there.
        return prepared && pendingOperationAcks == 0 ? mediaPlayer.getCurrentPosition() : playbackInfo.positionUs / 1000;
    }

    public long getBufferedPosition() {
        // For example, with a duration of 60000 ms at 25% this gives 15000, but never less than
        // the current position.
        return Math.max(getCurrentPosition(), prepared ? mediaPlayer.getDuration() * (long) bufferedPercent / 100 : 0);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public boolean isPlayingAd() {
        return false;
    }

    /**
     * Focus is requested before playback is applied. Before preparation, applyPlayback does
     * nothing, and onPrepared applies the flag later.
     */
    public void setPlayWhenReady(boolean play) {
        verifyApplicationThread();
        playWhenReady = play;
        if (play) {
            requestFocus();
        }
        applyPlayback();
        listeners.sendEvent(5, null);
    }

    /** Sets the playback speed. */
    public void setPlaybackSpeed(float speed) {
        verifyApplicationThread();
        // The new speed is stored in a fresh snapshot, so applyPlayback uses it on the next start.
        playbackInfo = new PlaybackSnapshot(playbackInfo.playbackState, playbackInfo.positionUs, playbackInfo.timeline,
                playbackInfo.trackSelectorResult, new PlaybackParameters(speed));
        // MediaPlayer starts playing when given a speed, so a paused player takes it on its next start.
        if (isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        listeners.sendEvent(12, null);
    }

    private void applyPlayback() {
        // Skipping here keeps MediaPlayer from being driven before it is prepared or after
        // release.
        if (!prepared || playerReleased) {
            return;
        }
        if (isPlaying()) {
            // A speed other than 1 is set just before start, so a speed chosen while paused takes
            // effect when playback resumes.
            if (playbackInfo.playbackParameters.speed != 1f) {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackInfo.playbackParameters.speed));
            }
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setSurface(Surface surface) {
        verifyApplicationThread();
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    /** MediaPlayer draws at the surface's own size; a size of 0 only confirms the surface was removed. */
    public void setSurfaceSize(int width, int height) {
        listeners.sendEvent(24, null);
    }

    /** Renderer messages: the audio renderer (1) takes new audio attributes (3). */
    public void sendRendererMessage(int rendererType, int messageType, Object payload) {
        // Any other renderer and message pair is ignored.
        if (rendererType == 1 && messageType == 3) {
            mediaPlayer.setAudioAttributes(((AudioSettings) payload).toAttributes());
        }
    }

    public void setAudioFocusHandling(boolean handle, AudioSettings settings) {
        handleAudioFocus = handle;
        // Turning handling off gives up any held focus. Turning it on requests focus only if play
        // is wanted.
        if (!handle) {
            abandonFocus();
        } else if (playWhenReady) {
            requestFocus();
        }
    }

    private void requestFocus() {
        // Nothing happens until audioAttributes is set. Focus changes are delivered through the
        // handler on the application looper.
        if (handleAudioFocus && focusRequest == null && audioAttributes != null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes.toAttributes())
                    .setOnAudioFocusChangeListener(this, playbackInfoUpdateHandler).build();
            audioManager.requestAudioFocus(focusRequest);
        }
    }

    private void abandonFocus() {
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            // Cleared so that a later requestFocus builds a new request.
            focusRequest = null;
        }
    }

    @Override
    public void onAudioFocusChange(int change) {
        // Losing focus suppresses playback (reason 1); the listener pauses.
        if (change < 0) {
            focusRequest = null;
            listener.onSuppressionChanged(1);
        }
    }

    public Object resolveSeekPosition(MediaTimeline timeline, int windowIndex, long positionMs) {
        long duration = getDuration();
        // Clamps to a known duration: a request for 90000 ms in a 60000 ms video gives 60000. A
        // duration that is not positive lets the position pass through unchanged.
        return duration > 0 ? Math.min(positionMs, duration) : positionMs;
    }

    public PlaybackSnapshot maskTimelineAndPosition(PlaybackSnapshot base, MediaTimeline timeline, Object position) {
        // Milliseconds to microseconds: 1500 becomes 1500000.
        return base.copyWithPosition((Long) position * 1000);
    }

    public long positionUsOf(PlaybackSnapshot info) {
        return info.positionUs;
    }

    public void updatePlaybackInfo(PlaybackSnapshot info, int changeReason, boolean positionDiscontinuity,
            int discontinuityReason, long positionUs, int oldWindowIndex) {
        playbackInfo = info;
        // Both events are queued, then flushed together, so listeners see the state event before
        // the discontinuity.
        listeners.queueEvent(4, null);
        if (positionDiscontinuity) {
            listeners.queueEvent(11, null);
        }
        listeners.flushEvents();
    }

    /** Internal message 3: the platform player seeks to the frame closest to the position. */
    public void seekInternal(SeekPosition position) {
        if (prepared && !playerReleased) {
            // Microseconds to milliseconds: 2500000 becomes 2500. The seek is skipped before
            // preparation or after release.
            mediaPlayer.seekTo(position.positionUs / 1000, MediaPlayer.SEEK_CLOSEST);
        }
    }

    public void stopInternal(Object error) {
        playWhenReady = false;
        abandonFocus();
        if (prepared) {
            mediaPlayer.stop();
            // With prepared cleared, getDuration returns TIME_UNSET and applyPlayback does nothing
            // until the player is prepared again.
            prepared = false;
        }
        playbackInfo = playbackInfo.copyWithPlaybackState(1);
    }

    public void release() {
        // Set first, so applyPlayback and seekInternal stop touching the released MediaPlayer.
        playerReleased = true;
        abandonFocus();
        mediaPlayer.release();
        dataSource.close();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // State 3 with a one-window timeline. The position held while preparing is kept.
        playbackInfo = new PlaybackSnapshot(3, playbackInfo.positionUs, new MediaTimeline(1),
                playbackInfo.trackSelectorResult, playbackInfo.playbackParameters);
        // Starts playback if play was requested while preparation was still running.
        applyPlayback();
        listeners.sendEvent(4, null);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Buffering start gives state 2, and buffering end gives state 3.
            playbackInfo = playbackInfo.copyWithPlaybackState(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 2 : 3);
            listeners.sendEvent(4, null);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Reports the first rendered frame. The collector passes it on only when a surface is
            // set.
            analyticsCollector.sendEvent(analyticsCollector.currentPeriodEventTime(), EventCollector.RENDERED_FIRST_FRAME,
                    new CollectorEvent(EventCollector.RENDERED_FIRST_FRAME));
        }
        return true;
    }

    /** A seek is done: the frame at the new position is drawn, which completes the seek for the listener. */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        analyticsCollector.seeking = false;
        // The snapshot goes back to state 3. The update gets one ack when a seek was pending and
        // none otherwise.
        PlaybackInfoUpdate update = new PlaybackInfoUpdate(playbackInfo.copyWithPlaybackState(3));
        update.incrementPendingOperationAcks(pendingOperationAcks > 0 ? 1 : 0);
        // Run directly on this thread instead of being posted.
        new PlayerTask(4, this, update).run();
        analyticsCollector.sendEvent(analyticsCollector.currentPeriodEventTime(), EventCollector.RENDERED_FIRST_FRAME,
                new CollectorEvent(EventCollector.RENDERED_FIRST_FRAME));
        // Restarts playback after the seek if play is still wanted.
        applyPlayback();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoSize = new VideoSizeInfo(width, height);
        listeners.sendEvent(25, null);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 4, so isPlaying is false until the state changes again.
        playbackInfo = playbackInfo.copyWithPlaybackState(4);
        listeners.sendEvent(4, null);
    }

    /** Platform errors as media-library codes: unsupported 4005, malformed 3001, i/o 2000, else 4003. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only extra is consulted. For example, MEDIA_ERROR_IO gives 2000, while a code given only
        // in what gives 4003.
        int code = extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED ? 4005 : extra == MediaPlayer.MEDIA_ERROR_MALFORMED ? 3001
                : extra == MediaPlayer.MEDIA_ERROR_IO ? 2000 : 4003;
        listener.onPlayerError(new PlaybackError(code, "MediaPlayer error " + what + "/" + extra));
        return true;
    }

    /** The byte source as the platform reads it: random access, reopening the source where the reader jumps. */
    private static final class Bytes extends MediaDataSource {
        private final CacheDataSource source;
        private final long size;
        /**
         * The position the open source will read next, or -1 when it is closed.
         */
        private long openAt = -1;

        Bytes(CacheDataSource source, long size) {
            this.source = source;
            this.size = size;
        }

        @Override
        public synchronized int readAt(long position, byte[] buffer, int offset, int count) throws IOException {
            if (position >= size) {
                // -1 marks the end of the stream to the platform reader.
                return -1;
            }
            // For example, after reading 4096 bytes from 0, openAt is 4096. A read at 4096
            // continues, while a read at 100 reopens the source there.
            if (position != openAt) {
                source.close();
                source.open(new DataSpec(SOURCE_URI, position, -1));
                openAt = position;
            }
            int read = source.read(buffer, offset, count);
            // The source may return fewer than count bytes, so openAt moves by the actual count. A
            // result of zero or less leaves it unchanged.
            if (read > 0) {
                openAt += read;
            }
            return read;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public synchronized void close() {
            source.close();
            openAt = -1;
        }
    }
}
