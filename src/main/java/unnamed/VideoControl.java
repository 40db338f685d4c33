/*
 * Wraps one player that renders into a Flutter surface producer and runs its work on a dedicated
 * handler thread. It forwards state snapshots and video size changes to the owning plugin's
 * handler. Player callbacks for events, errors and rendered frames end in publishState, which
 * builds a state map and posts it to the owner, while schedulePoll keeps a 100 ms poll going
 * during playback or buffering. Seeks are guarded by an epoch: handleSeek accepts only a larger
 * epoch and starts a seek unless one is already running. onFrameRendered then either answers the
 * pending result or seeks again if the epoch moved on. runOrQueue starts release once, marking the
 * control disposed, and holds actions in pendingActions while released is false.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import io.flutter.view.TextureRegistry.SurfaceProducer;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import kotlin.collections.ArraysKt;

/** Drives one player that renders into a Flutter surface producer and reports its state to the owner. */
public final class VideoControl
    implements PlayerEventListener, FrameListener, SurfaceProducer.Callback {

  public final VideoPlayerPlugin owner;
  public final long playerId;
  public final SurfaceProducer surfaceProducer;
  public final HandlerThread thread;
  public final Handler handler;
  public final PlaybackTimer playbackTimer;
  public ExoPlayerImpl player;
  public boolean muted;
  public float volume;
  /**
   * Highest seek epoch accepted by handleSeek; it is also sent in every state map.
   */
  public long epoch;
  /**
   * While false, runOrQueue stores actions in pendingActions instead of running them.
   */
  public boolean released;
  public final ArrayList pendingActions;
  public boolean seeking;
  /**
   * elapsedRealtime at the latest performSeek; onFrameRendered ignores frames whose presentation
   * time is earlier.
   */
  public long seekStartedAt;

  /**
   * Epoch the in-flight seek was started for; onFrameRendered compares it with epoch to spot a
   * newer request.
   */
  public long pendingEpoch;
  public long seekPositionMs;
  public final SeekTimeoutTask seekTimeout;

  /**
   * Cleared by each accepted seek and set again once a matching frame is rendered.
   */
  public boolean hasFrame;
  /**
   * When non-null, the published phase is forced to "failed".
   */
  public String failure;
  public Surface surface;
  /**
   * The single seek call still awaiting an answer; a replaced one is answered false.
   */
  public MethodChannel.Result pendingResult;
  public int videoWidth;
  public int videoHeight;

  // The poll loop only runs while the player is playing or buffering.
  public boolean pollScheduled;
  public final PollTask pollTask;
  /**
   * Set once by runOrQueue; most callbacks return early after that.
   */
  public volatile boolean disposed;

  public VideoControl(VideoPlayerPlugin owner, long playerId, long sourceLength) {
    this.owner = owner;
    this.playerId = playerId;
    TextureRegistry textures = owner.textureRegistry;
    if (textures == null) {
      Intrinsics.throwUninitializedPropertyAccessException("textures");
      throw null;
    }
    this.surfaceProducer = textures.createSurfaceProducer(1);
    // The thread must be started before getLooper, which returns null for a thread that is not
    // alive.
    this.thread = new HandlerThread("ComonVideoControl");
    thread.start();
    this.handler = new Handler(thread.getLooper());
    this.playbackTimer =
        new PlaybackTimer(
            sourceLength,
            new ReadBridge(owner, this),
            new ErrorCallback(0, owner, this));
    // Starting muted means applyVolume sends 0 until muted is cleared, even though volume is 1.0.
    this.muted = true;
    this.volume = 1.0f;
    this.pendingActions = new ArrayList<>();
    this.seekTimeout = new SeekTimeoutTask(this, 2);
    this.pollTask = new PollTask(0, this);
  }

  /** Publishes the current playback phase and its failure code to the owner. */
  public final void publishState() {
    if (disposed) {
      return;
    }
    // Negative durations clamp to 0, so state 2 with no duration reads "opening"; state 3, not
    // playing, duration 5000 reads "paused".
    long duration = Math.max(0L, player.getDuration());
    String phase =
        this.failure != null
            ? "failed"
            : player.getPlaybackState() == 4
                ? "ended"
                : player.getPlaybackState() == 2
                    ? (duration != 0L ? "buffering" : "opening")
                    : player.isPlaying()
                        ? "playing"
                        : duration > 0L ? "paused" : "opening";
    // Each read of player fields is preceded by verifyApplicationThread.
    player.verifyApplicationThread();
    Integer width = player.videoSize.width;
    player.verifyApplicationThread();
    Integer height = player.videoSize.height;
    player.verifyApplicationThread();
    ImmutableList groups = ((TrackInfo) player.playbackInfo.trackSelectorResult.tracks).groups;
    // Audio is present when an audio group (type 1) has a fully supported track (4).
    boolean hasAudio = false;
    int groupIndex = 0;
    groupLoop:
    while (true) {
      if (groupIndex >= groups.size()) {
        break;
      }
      if (((TrackGroupStatus) groups.get(groupIndex)).trackGroup.type == 1) {
        TrackGroupStatus trackGroup = (TrackGroupStatus) groups.get(groupIndex);
        int trackIndex = 0;
        while (true) {
          int[] supportLevels = trackGroup.trackSupport;
          if (trackIndex >= supportLevels.length) {
            break;
          }
          if (supportLevels[trackIndex] == 4) {
            hasAudio = true;
            break groupLoop;
          }
          trackIndex++;
        }
      }
      groupIndex++;
    }
    player.verifyApplicationThread();
    Double rate = (double) player.playbackInfo.playbackParameters.speed;
    // Times are converted from ms to µs by multiplying by 1000, so a 1500 ms position is sent as
    // 1500000.
    Map map =
        MapUtils.mapOf(
            new KeyValuePair[] {
              new KeyValuePair("id", playerId),
              new KeyValuePair("epoch", epoch),
              new KeyValuePair("phase", phase),
              new KeyValuePair("durationUs", duration * 1000L),
              new KeyValuePair("positionUs", Math.max(0L, player.getCurrentPosition()) * 1000L),
              new KeyValuePair("width", width),
              new KeyValuePair("height", height),
              new KeyValuePair("hasAudio", Boolean.valueOf(hasAudio)),
              new KeyValuePair("muted", Boolean.valueOf(muted)),
              new KeyValuePair("volume", Double.valueOf(volume)),
              new KeyValuePair("rate", rate),
              new KeyValuePair("hasFrame", Boolean.valueOf(hasFrame)),
              new KeyValuePair(
                  "buffered",
                  Collections.unmodifiableList(ArraysKt.asList(
                          new Long[] {
                            Math.max(0L, player.getCurrentPosition()) * 1000L,
                            Math.max(
                                    player.getCurrentPosition(),
                                    Math.max(player.getBufferedPosition(), 0L))
                                * 1000L
                          }))),
              new KeyValuePair("failure", this.failure)
            });
    // The map is posted to the owner's handler, so delivery happens on the owner's thread rather
    // than this one.
    owner.handler.post(new PublishTask(this, owner, map, 2));
  }

  /** Schedules the next poll while the player is playing or buffering. */
  public final void schedulePoll() {
    // pollScheduled stops a second poll from being queued while one is pending.
    if (disposed || pollScheduled || player == null) {
      return;
    }
    if (!player.isPlaying() && player.getPlaybackState() != 2) {
      return;
    }
    pollScheduled = true;
    handler.postDelayed(pollTask, 100L);
  }

  /** Reports video size changes to the owner, then publishes state and keeps polling alive. */
  @Override
  public final void onPlayerEvents(ExoPlayerImpl player, PlayerEvents events) {
    player.verifyApplicationThread();
    VideoSizeInfo videoSize = player.videoSize;
    int width = videoSize.width;
    // Only positive sizes that differ from the last reported pair are dispatched; a zero size
    // keeps the previous values.
    if (width > 0) {
      int height = videoSize.height;
      if (height > 0 && (width != this.videoWidth || height != this.videoHeight)) {
        this.videoWidth = width;
        this.videoHeight = height;
        owner.handler.post(new DispatchTask(12, this, videoSize));
      }
    }
    publishState();
    schedulePoll();
  }

  @Override
  public final void onSurfaceAvailable() {
    if (disposed) {
      return;
    }
    // The surface is fetched on the calling thread and handed to the control's own handler.
    Surface surface = surfaceProducer.getSurface();
    this.handler.post(
        new DispatchTask(13, this, surface));
  }

  @Override
  public final void onSurfaceCleanup() {
    handler.post(new SeekTimeoutTask(this, 0));
  }

  @Override
  public final void onPlayerError(PlaybackError error) {
    error.getClass();
    int errorCode = error.errorCode;
    // Codes 4001 and 4005 become "unsupported"; any other code becomes "decodeFailed".
    this.failure = (errorCode == 4001 || errorCode == 4005) ? "unsupported" : "decodeFailed";
    playbackTimer.stop();
    player.verifyApplicationThread();
    player.stopInternal(null);
    // A waiting seek fails with the failure string as its error code and is then cleared, so it is
    // never answered twice.
    MethodChannel.Result result = this.pendingResult;
    if (result != null) {
      String code = this.failure;
      code.getClass();
      result.error(code, null, null);
    }
    this.pendingResult = null;
    publishState();
  }

  public final void applyVolume() {
    // Muting forces 0; otherwise volume is clamped to 0..1, so 1.5 becomes 1.0.
    float target = muted ? 0.0f : this.volume;
    player.verifyApplicationThread();
    float clamped = PlayerUtil.constrainValue(target, 0.0f, 1.0f);
    // The internal message and listener event are sent only when the value actually changes.
    if (player.volume != clamped) {
      player.volume = clamped;
      player.internalPlayer.handler.obtainMessage(32, clamped).sendToTarget();
      player.listeners.sendEvent(22, new VolumeChangedEvent(clamped));
    }
    AudioSettings audioSettings = new AudioSettings(3);
    // Audio focus is only handled while sound is audible.
    int handleAudioFocus = !muted && this.volume > 0.0f ? 1 : 0;
    ListenerSet listeners = player.listeners;
    player.verifyApplicationThread();
    // After the player is released, neither attributes nor the focus flag are sent, but state is
    // still published.
    if (!player.playerReleased) {
      // Attributes are replaced only when they differ; the focus message below is sent on every
      // call.
      if (!Objects.equals(player.audioAttributes, audioSettings)) {
        player.audioAttributes = audioSettings;
        player.sendRendererMessage(1, 3, audioSettings);
        listeners.queueEvent(20, new ListenerCall(13, audioSettings));
      }
      PlayerInternal internalPlayer = player.internalPlayer;
      AudioSettings currentSettings = player.audioAttributes;
      HandlerWrapper internalHandler = internalPlayer.handler;
      PendingMessage pendingMessage = HandlerWrapper.obtainPendingMessage();
      pendingMessage.message =
          internalHandler.handler.obtainMessage(31, handleAudioFocus, 0, currentSettings);
      pendingMessage.sendToTarget();
      listeners.flushEvents();
    }
    publishState();
  }

  /** Runs [action] once the control is released, starting the release if needed. */
  public final void runOrQueue(Function0 action) {
    if (released) action.invoke();
    else {
      pendingActions.add(action);
      // The disposed check makes release start only once; later calls only add to the queue.
      if (!disposed) {
        disposed = true;
        playbackTimer.stop();
        // Removing the callback stops further surface notifications during release.
        surfaceProducer.setCallback(null);
        handler.post(new ReleaseTask(this, owner));
      }
    }
  }

  public final void performSeek() {
    seeking = true;
    // Records which epoch this seek serves so onFrameRendered can detect a newer request.
    pendingEpoch = this.epoch;
    seekStartedAt = SystemClock.elapsedRealtime();
    long positionMs = seekPositionMs;
    int windowIndex = player.getCurrentWindowIndex();
    player.verifyApplicationThread();
    // With no current window (-1) no seek is issued, but the timeout below is still armed.
    if (windowIndex != -1) {
      Preconditions.checkArgument(windowIndex >= 0);
      MediaTimeline timeline = player.playbackInfo.timeline;
      if (timeline.isEmpty() || windowIndex < timeline.getWindowCount()) {
        EventCollector collector = player.analyticsCollector;
        if (!collector.seeking) {
          EventTime eventTime = collector.currentPeriodEventTime();
          collector.seeking = true;
          collector.sendEvent(eventTime, -1, new CollectorEvent(13));
        }
        // Incremented in both branches; the ad branch posts an update that accounts for it without
        // seeking.
        player.pendingOperationAcks++;
        if (player.isPlayingAd()) {
          PlayerLog.w("ExoPlayerImpl", "seekTo ignored because an ad is playing");
          PlaybackInfoUpdate update = new PlaybackInfoUpdate(player.playbackInfo);
          update.incrementPendingOperationAcks(1);
          ExoPlayerImpl target = player.playbackInfoUpdateListener.player;
          target.playbackInfoUpdateHandler.post(new PlayerTask(4, target, update));
        } else {
          PlaybackSnapshot current = player.playbackInfo;
          int state = current.playbackState;
          // A ready or (non-empty) ended player goes back to buffering while seeking.
          PlaybackSnapshot base =
              state == 3 || state == 4 && !timeline.isEmpty()
                  ? player.playbackInfo.copyWithPlaybackState(2)
                  : current;
          int oldWindowIndex = player.getCurrentWindowIndex();
          PlaybackSnapshot masked =
              player.maskTimelineAndPosition(
                  base, timeline, player.resolveSeekPosition(timeline, windowIndex, positionMs));
          PlayerInternal internalPlayer = player.internalPlayer;
          // The internal player receives the target in µs, converted from the ms position.
          long positionUs = Defaults.msToUs(positionMs);
          internalPlayer.handler
              .obtainMessage(3, new SeekPosition(timeline, windowIndex, positionUs))
              .sendToTarget();
          player.updatePlaybackInfo(
              masked, 0, true, 1, player.positionUsOf(masked), oldWindowIndex);
        }
      }
    }
    // Removing before posting restarts the 25 s timeout from the latest seek attempt instead of
    // stacking timeouts.
    handler.removeCallbacks(seekTimeout);
    handler.postDelayed(seekTimeout, 25_000L);
  }

  public final void handleSeek(MethodCall call, MethodChannel.Result result) {
    Number epochArgument = (Number) call.argument("epoch");
    long newEpoch = epochArgument != null ? epochArgument.longValue() : -1L;
    Number positionArgument = (Number) call.argument("positionUs");
    long positionUs = positionArgument != null ? positionArgument.longValue() : -1L;
    // Missing arguments become -1 and are rejected; with epoch 5 a request for epoch 5 fails, as
    // does 10000000 µs against a 9000 ms duration.
    if (newEpoch <= this.epoch || positionUs < 0 || player.getDuration() <= 0 || positionUs / 1000L > player.getDuration()) {
      result.error("invalidSeek", null, null);
      return;
    }
    MethodChannel.Result previous = this.pendingResult;
    // The superseded seek call is answered false so it never hangs.
    if (previous != null) {
      previous.success(Boolean.FALSE);
    }
    this.pendingResult = result;
    this.epoch = newEpoch;
    this.hasFrame = false;
    this.seekPositionMs = positionUs / 1000L;
    // While a seek is in flight only the epoch and target change; onFrameRendered then seeks again
    // to the new position.
    if (!seeking) performSeek();
    publishState();
  }

  @Override
  public final void onSuppressionChanged(int suppressionReason) {
    // Reason 0 is ignored; any other reason pauses playback.
    if (disposed || suppressionReason == 0) {
      return;
    }
    player.setPlayWhenReady(false);
  }

  // Only a frame rendered to this control's surface after the seek started completes it.
  @Override
  public final void onFrameRendered(EventTime eventTime, Object surface, long presentationTimeMs) {
    surface.getClass();
    if (!disposed && surface.equals(this.surface) && presentationTimeMs >= this.seekStartedAt) {
      // A newer epoch arrived during the seek, so it seeks again and leaves the result pending
      // instead of completing.
      if (seeking && pendingEpoch != this.epoch) {
        performSeek();
        return;
      }
      seeking = false;
      // The timeout is cancelled only when the seek is actually complete.
      handler.removeCallbacks(seekTimeout);
      hasFrame = true;
      MethodChannel.Result result = this.pendingResult;
      if (result != null) {
        result.success(Boolean.TRUE);
      }
      this.pendingResult = null;
      publishState();
    }
  }
}
