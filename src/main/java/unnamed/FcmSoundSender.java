/*
 * Groups several unrelated jobs on six public, untyped fields whose meaning depends on how the
 * instance was filled: caching audio cues in SoundPools and playing them, filling and sending a
 * Firebase messaging request bundle, keeping media periods mapped to playback timelines, and
 * collecting event properties for a builder. The Context and AudioManager constructor sets up the
 * maps and set that loadSound, getSoundPool, play and stopCue share. The other constructors put
 * different types into the same fields. Each method casts the fields to the types it expects, so
 * they must hold the types that method needs, or the cast fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

public final class FcmSoundSender {
    /**
     * In the sound role these hold the Context, the AudioManager, pools by ringtone flag, sound
     * ids by (ringtone, name), loaded (ringtone, id) pairs and looping (pool, stream) pairs by
     * caller id.
     */
    public Object context;
    public Object secondary;
    public Object metadata;
    public Object sounds;
    public Object loadedSounds;
    public Object playingSounds;

    /**
     * requireNonNull makes a null argument fail here with a NullPointerException instead of at a
     * later cast.
     */
    public FcmSoundSender(Context ctx, AudioManager audioManager) {
        Objects.requireNonNull(ctx);
        Objects.requireNonNull(audioManager);
        this.context = ctx;
        this.secondary = audioManager;
        this.metadata = new HashMap();
        this.sounds = new HashMap();
        this.loadedSounds = new HashSet();
        this.playingSounds = new HashMap();
    }


    public void loadSound(String soundName, byte[] audio) {
        HashMap sounds = (HashMap) this.sounds;
        File cacheDir = new File(((Context) this.context).getCacheDir(), "comon_audio_cues");
        // The result of mkdirs is ignored, so an existing directory is fine.
        cacheDir.mkdirs();

        // Each character outside letters, digits, '_' and '-' becomes '_'. For example,
        // "door-bell.v2" is stored as "door-bell_v2.wav".
        String fileName = Pattern.compile("[^A-Za-z0-9_-]").matcher(soundName).replaceAll("_") + ".wav";
        File soundFile = new File(cacheDir, fileName);
        // The bytes are written first, overwriting any earlier file of that name, so both pools
        // load the new audio.
        FilesKt.writeBytes(soundFile, audio);

        // The cue is loaded into both pools, so it can be played with either ringtone flag; each
        // pool issues its own sound id.
        for (Boolean booleanObj : CollectionsKt.listOf(new Boolean[]{false, true})) {
            boolean ringtone = booleanObj;
            SoundPool soundPool = this.getSoundPool(ringtone);
            // A previous id for this name is unloaded, and its loaded marker is dropped, so play
            // refuses the old id instead of playing stale audio.
            Integer existingSound = (Integer) sounds.remove(new KeyValuePair(ringtone, soundName));
            if (existingSound != null) {
                soundPool.unload(existingSound);
                ((HashSet) loadedSounds).remove(new KeyValuePair(ringtone, existingSound));
            }
            // SoundPool loads asynchronously. play only proceeds once loadedSounds holds
            // (ringtone, id), and loadSound never adds that pair itself.
            Integer newSound = soundPool.load((new File(cacheDir, fileName)).getPath(), 1);
            sounds.put(new KeyValuePair(ringtone, soundName), newSound);
        }
    }

    public SoundPool getSoundPool(boolean ringtone) {
        // Pools are created lazily and cached under the boxed ringtone flag, so there are at most
        // two.
        var soundPool = (SoundPool) (((HashMap) this.metadata).get(ringtone));
        if (soundPool == null) {
            int usage;
            if (ringtone) {
                usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
            } else {
                usage = AudioAttributes.USAGE_ASSISTANCE_SONIFICATION;
            }
            // Up to four streams play at once per pool. Ringtone pools use voice-communication
            // usage, and the others use sonification usage.
            soundPool = (new SoundPool.Builder()).setMaxStreams(4).setAudioAttributes((new AudioAttributes.Builder()).setUsage(usage).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, ringtone));
            ((HashMap) this.metadata).put(ringtone, soundPool);
        }

        return soundPool;
    }

    public void stopCue(int streamId) {
        // The key is the id the caller passed to play with loop set, not a SoundPool stream id;
        // the stored pair supplies the pool and the real stream id.
        KeyValuePair play = (KeyValuePair) ((HashMap) playingSounds).remove(streamId);
        if (play != null) {
            ((SoundPool) play.first).stop(((Number) play.second).intValue());
        }
    }

    public boolean play(String src, int id, boolean loop, boolean ringtone) {
        KeyValuePair key = new KeyValuePair(ringtone, src);
        Integer soundId = (Integer) ((HashMap) this.sounds).get(key);
        // Unknown names and sounds whose load is not recorded in loadedSounds return false.
        if (soundId != null && ((HashSet) this.loadedSounds).contains(new KeyValuePair(ringtone, soundId))) {
            // Ringtone cues ignore the ringer mode. Other cues play only in normal mode; in silent
            // or vibrate mode nothing plays, but true is still returned.
            if (ringtone || ((AudioManager) this.secondary).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                SoundPool soundPool = this.getSoundPool(ringtone);
                // A loop count of -1 repeats until stopped and 0 plays once. Both volumes are
                // full, with priority 1 and rate 1.0. A stream id of 0 means the play failed.
                int streamId = soundPool.play(soundId, 1.0F, 1.0F, 1, loop ? -1 : 0, 1.0F);
                if (streamId == 0) {
                    return false;
                }

                // Only looping streams are remembered, because one-shot cues end on their own and
                // stopCue has nothing to stop.
                if (loop) {
                    ((HashMap) this.playingSounds).put(id, new KeyValuePair(soundPool, streamId));
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * A null scope set becomes an empty set, and context holds an unmodifiable view. secondary
     * gets an unmodifiable copy of those scopes.
     */
    public FcmSoundSender(Set set, String str, String str2) {
        metadata = str;
        sounds = str2;
        context = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        Map map = Collections.emptyMap();
        playingSounds = DefaultOptions.DEFAULT;
        HashSet allScopes = new HashSet((Set) context);
        Iterator it = map.values().iterator();
        if (it.hasNext()) {
            Objects.requireNonNull(it.next());
            KeyParams.fail();
            throw null;
        }
        secondary = Collections.unmodifiableSet(allScopes);
    }

    /**
     * Only valid once metadata holds a HashMap; otherwise IllegalStateException reports the
     * missing autoMetadata property and nothing is stored.
     */
    public void putMetadata(String key, String value) {
        HashMap hashMap = (HashMap) metadata;
        if (hashMap != null) {
            hashMap.put(key, value);
        } else io.sentry.ThrowHelpers.checkFailed("Property \"autoMetadata\" has not been set");
    }

    /**
     * If no ad is playing, the next ad group is searched from the position inside the current
     * period: the player position converted from milliseconds to microseconds, minus the period's
     * start offset. For example, 5000 ms with an offset of 1,000,000 us searches from 4,000,000
     * us. The first candidate that matches is returned. The fallback is tried only when the
     * candidate list is empty, and null is returned when nothing matches.
     */
    public static MediaPeriodKey findMatchingCandidate(PlayerHandle exoPlayer, PeriodList candidates, MediaPeriodKey fallbackMediaPeriodId, PeriodState tmpPeriodState) {
        PlaybackTimeline currentTimeline = exoPlayer.getCurrentTimeline();
        int currentWindowIndex = exoPlayer.getCurrentPeriodIndex();
        Object currentPeriodUid =
                currentTimeline.isEmpty() ? null : currentTimeline.getUidOfPeriod(currentWindowIndex);
        int nextAdGroupIndex = -1;
        if (!exoPlayer.isPlayingAd() && !currentTimeline.isEmpty()) {
            // the period is filled in before its position is read
            nextAdGroupIndex = currentTimeline.getPeriod(currentWindowIndex, tmpPeriodState, /* setIds= */ false)
                    .findGroupIndexAfter(
                            Defaults.msToUs(exoPlayer.getCurrentPosition())
                                    - tmpPeriodState.positionUs);
        }
        for (int i = 0; i < candidates.size(); i++) {
            MediaPeriodKey candidate = (MediaPeriodKey) candidates.get(i);
            if (isMatchingCandidate(
                    candidate,
                    currentPeriodUid,
                    exoPlayer.isPlayingAd(),
                    exoPlayer.getCurrentAdGroupIndex(),
                    exoPlayer.getCurrentAdIndexInAdGroup(),
                    nextAdGroupIndex)) {
                return candidate;
            }
        }
        if (candidates.isEmpty() && fallbackMediaPeriodId != null) {
            if (isMatchingCandidate(
                    fallbackMediaPeriodId,
                    currentPeriodUid,
                    exoPlayer.isPlayingAd(),
                    exoPlayer.getCurrentAdGroupIndex(),
                    exoPlayer.getCurrentAdIndexInAdGroup(),
                    nextAdGroupIndex)) {
                return fallbackMediaPeriodId;
            }
        }
        return null;
    }

    /**
     * A candidate matches only in the player's current period. While an ad plays, its group and
     * index must equal the current ones. Otherwise it must be a non-ad id (group -1) whose next ad
     * group equals the one computed from the position. An empty timeline gives a null current uid,
     * which equals no candidate.
     */
    public static boolean isMatchingCandidate(
            MediaPeriodKey candidateMediaPeriodId,
            Object currentPeriodUid,
            boolean playingAd,
            int currentAdGroupIndex,
            int currentAdIndexInAdGroup,
            int nextAdGroupIndex) {
        Object periodUid = candidateMediaPeriodId.periodUid;
        int adGroupIndex = candidateMediaPeriodId.adGroupIndex;
        return periodUid.equals(currentPeriodUid) ?
                (playingAd && adGroupIndex == currentAdGroupIndex && candidateMediaPeriodId.adIndexInAdGroup == currentAdIndexInAdGroup)
                        || (!playingAd && adGroupIndex == -1 && candidateMediaPeriodId.nextAdGroupIndex == nextAdGroupIndex)
                : false;
    }

    public Response sendMessage(String senderId, String scope, Bundle bundle) {
        try {
            // Failures from filling the bundle come back as an already failed Response rather than
            // being thrown.
            populateMessageBundle(senderId, scope, bundle);
        } catch (InterruptedException | ExecutionException e) {
            Response taskCompletionSource = new Response();
            taskCompletionSource.setException(e);
            return taskCompletionSource;
        }
        ProfileConstants rpc = (ProfileConstants) this.metadata;
        DirectExecutor executor = DirectExecutor.INSTANCE;
        GmsMetadata gmsMetadata = rpc.gmsMetadata;
        // Below version code 12000000, sending goes through the service when the service type is
        // nonzero. With type 0, it fails with MISSING_INSTANCEID_SERVICE. Otherwise a messenger
        // client carries the request.
        if (gmsMetadata.getVersionCode() < 12000000) {
            if (gmsMetadata.getServiceType() != 0) {
                return rpc.sendViaService(bundle).continueWithTask(executor, new RequestWrapper
                        (rpc, bundle));
            }
            IOException missingService = new IOException("MISSING_INSTANCEID_SERVICE");
            Response failed = new Response();
            failed.setException(missingService);
            return failed;
        } else {
            MessengerClient client = MessengerClient.getInstance(rpc.context);
            int opCode;
            // Taking and incrementing the request id under the client's lock gives concurrent
            // senders distinct ids.
            synchronized (client) {
                opCode = client.nextRequestId++;
            }
            return client.send(new ServiceRequest(opCode, 1, bundle, 1))
                    .continueWith(executor, Dispatcher.RESULT_CONTINUATION);
        }
    }

    public void populateMessageBundle
            (String receiver, String scope, Bundle msgBundle) throws InterruptedException, ExecutionException {
        msgBundle.putString("scope", scope);
        // The receiver id is written as both sender and subtype.
        msgBundle.putString("sender", receiver);
        msgBundle.putString("subtype", receiver);
        FirebaseAppInstance app = (FirebaseAppInstance) this.context;
        app.checkNotDeleted();
        msgBundle.putString("gmp_app_id", app.options.applicationId);
        PackageMetadata packageMetadata = (PackageMetadata) this.secondary;
        int gmsVersion;
        synchronized (packageMetadata) {
            // A cached code of 0 means not yet read. If the package is missing, it stays 0, "0" is
            // sent, and the lookup is retried on the next call.
            if (packageMetadata.gmsVersionCode == 0) {
                PackageInfo packageInfo = packageMetadata.getPackageInfo("com.google.android.gms");
                if (packageInfo != null) packageMetadata.gmsVersionCode = packageInfo.versionCode;
            }
            gmsVersion = packageMetadata.gmsVersionCode;
        }

        msgBundle.putString("gmsv", Integer.toString(gmsVersion));
        msgBundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        msgBundle.putString("app_ver", ((PackageMetadata) this.secondary).getAppVersionCode());
        PackageMetadata versionMetadata = (PackageMetadata) this.secondary;
        String versionName;
        synchronized (versionMetadata) {
            // The version name is loaded on first use and read under the same lock, so concurrent
            // callers see the loaded value.
            if (((String) versionMetadata.appVersionName) == null) {
                versionMetadata.loadAppVersion();
            }
            versionName = ((String) versionMetadata.appVersionName);
        }
        msgBundle.putString("app_ver_name", versionName);
        FirebaseAppInstance app2 = (FirebaseAppInstance) this.context;
        app2.checkNotDeleted();
        String appName = app2.name;
        String nameHash = "[HASH-ERROR]";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] dig = md.digest(appName.getBytes());
            // The app name is hashed with SHA-1 using the platform default charset. Flag 11
            // combines URL_SAFE, NO_WRAP and NO_PADDING. "[HASH-ERROR]" is sent if SHA-1 is
            // unavailable.
            nameHash = Base64.encodeToString(dig, 11);
        } catch (NoSuchAlgorithmException noAlgorithm) {
        }
        msgBundle.putString("firebase-app-name-hash", nameHash);

        // adds the auth token to the bundle
        try {
            InstallationsService fir = (InstallationsService) this.loadedSounds;
            // A missing, empty or failed token is only logged, and the bundle is sent without the
            // auth header.
            String token = ((InstallationToken) Tasks.await(fir.getToken())).token;
            if (!TextUtils.isEmpty(token)) {
                msgBundle.putString("Goog-Firebase-Installations-Auth", token);
            } else Log.w("FirebaseMessaging", "FIS auth token is empty");
        } catch (ExecutionException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        } catch (InterruptedException e2) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e2);
        }

        //adds installation id to bundle
        msgBundle.putString("appid", (String) Tasks.await(((InstallationsApi) this.loadedSounds).getId()));

        // adds the client version
        msgBundle.putString("cliv", "fcm-25.0.1");

        // adds the client log type and client info
        final LogTypeSource logTypeSource = (LogTypeSource) ((LazyValue) this.playingSounds).get();
        ClientInfo clientInfo = (ClientInfo) ((LazyValue) this.sounds).get();
        if (logTypeSource != null && clientInfo != null) {
            LogTypeTracker tracker = (LogTypeTracker) logTypeSource;
            int logType;
            synchronized (tracker) {
                long now = System.currentTimeMillis();
                StorageUnitContainer storage = (StorageUnitContainer) tracker.storage.get();
                boolean shouldSend;
                synchronized (storage) {
                    // The global key is checked against the current time. When it allows sending,
                    // today's formatted date is stored and log type 3 is chosen; otherwise type 1
                    // adds no client headers.
                    shouldSend = storage.shouldSend(StorageUnitContainer.GLOBAL_KEY, now);
                }
                if (shouldSend) {
                    synchronized (storage) {
                        String date = storage.formatDate(System.currentTimeMillis());
                        storage.store.update(new ErrorCallback(1, storage, date));
                    }
                    logType = 3;
                } else {
                    logType = 1;
                }
            }
            if (logType != 1) {
                msgBundle.putString("Firebase-Client-Log-Type", Integer.toString(LogTypes.toCode(logType)));
                msgBundle.putString("Firebase-Client", clientInfo.getClientString());
            }
        }
    }

    /**
     * When the list in secondary is non-empty, each entry plus the id in sounds are kept. When it
     * is empty, the ids in playingSounds, loadedSounds and sounds are kept, skipping repeats.
     */
    public void updateSelection(PlaybackTimeline timeline) {
        PeriodMapBuilder builder = new PeriodMapBuilder(4);
        if (!((PeriodList) this.secondary).isEmpty()) {
            for (int i = 0; i < ((PeriodList) this.secondary).size(); i++)
                addIfAvailable(builder, (MediaPeriodKey) ((PeriodList) this.secondary).get(i), timeline);
            if (!((PeriodList) this.secondary).contains((MediaPeriodKey) this.sounds))
                addIfAvailable(builder, (MediaPeriodKey) this.sounds, timeline);
        } else {
            addIfAvailable(builder, (MediaPeriodKey) this.playingSounds, timeline);
            if (!Objects.equals((MediaPeriodKey) this.loadedSounds, (MediaPeriodKey) this.playingSounds))
                addIfAvailable(builder, (MediaPeriodKey) this.loadedSounds, timeline);
            if (!Objects.equals((MediaPeriodKey) this.sounds, (MediaPeriodKey) this.playingSounds) &&
                    !Objects.equals((MediaPeriodKey) this.sounds, (MediaPeriodKey) this.loadedSounds))
                addIfAvailable(builder, (MediaPeriodKey) this.sounds, timeline);
        }
        // metadata is replaced only after building, because addIfAvailable reads the previous map
        // for periods missing from the new timeline.
        this.metadata = builder.build(true);
    }

    public FcmSoundSender(
            CodecInfo codecInfo,
            MediaFormat mediaFormat,
            VideoFormat format,
            Surface surface,
            MediaCrypto crypto,
            MediaTimeInfo timeInfo) {
        this.context = codecInfo;
        this.secondary = mediaFormat;
        this.metadata = format;
        this.sounds = surface;
        this.playingSounds = crypto;
        this.loadedSounds = timeInfo;
    }

    public Response continueWithPrefetch(Response task) {
        return task.continueWith(new ContinuationExecutor(1), new KeyParams(7, this));
    }

    /**
     * Null ids are skipped. A period still in the new timeline maps to that timeline. Otherwise
     * its previous timeline is kept if one was stored, and if not, it is dropped.
     */
    public void addIfAvailable(PeriodMapBuilder builder, MediaPeriodKey mediaPeriodId, PlaybackTimeline timeline) {
        if (mediaPeriodId != null) {
            if (timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1) {
                builder.put(mediaPeriodId, timeline);
            } else {
                PlaybackTimeline periodTimeline = (PlaybackTimeline) ((PeriodMap) this.metadata).get(mediaPeriodId);
                if (periodTimeline != null) {
                    builder.put(mediaPeriodId, periodTimeline);
                }
            }
        }
    }

    /**
     * All fields start null; build2 reports which required ones are still unset.
     */
    public FcmSoundSender(){}

    /**
     * Each unset required field appends its name. For example, with context and metadata null, the
     * message ends " transportName autoMetadata". secondary is not checked and may be null.
     */
    public EventData build2() {
        String missing = "";
        if (this.context == null) {
            missing = " transportName";
        }
        if (this.sounds == null) {
            missing = missing + " encodedPayload";
        }
        if (this.playingSounds == null) {
            missing = missing + " eventMillis";
        }
        if (this.loadedSounds == null) {
            missing = missing + " uptimeMillis";
        }
        if (this.metadata == null) {
            missing = missing + " autoMetadata";
        }
        if (missing.isEmpty()) {
            return new EventData((String) this.context, (Integer) this.secondary, (PayloadData) this.sounds, (Long) this.playingSounds, (Long) this.loadedSounds, (HashMap) this.metadata);
        } else {
            io.sentry.ThrowHelpers.checkFailed("Missing required properties:" + missing);
            // null is returned only if checkFailed returns instead of throwing.
            return null;
        }
    }
}
