/*
 * Drives the gallery, video-preparation and video-player method channels through Host, asserting
 * their replies, their error codes and the calls the app makes back into Dart. setUp starts the
 * host, installs the media providers from MediaRows and writes two temporary files: a 40×30 PNG
 * and a 600,000-byte random clip registered as a 3000 ms, 640×360 media row. Methods that answer
 * later are started with invokeLater and polled by await or awaitCalls, which settle the host in
 * 10 ms steps. tearDown resets the player after each test so open sessions don't carry over.
 */
package dev.flida.comon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The media gallery (comon.cdlib_media), video preparation (comon.cdlib_video_preparation) and video player (comon.video_player). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoGalleryTest {
    private static final String MEDIA = "comon.cdlib_media";
    private static final String PREP = "comon.cdlib_video_preparation";
    private static final String PLAYER = "comon.video_player";
    /**
     * Granted together by grantRead and reported together in the permission result, so the gallery
     * sees both image and video access.
     */
    private static final String[] READ = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Holds the PNG and the clip; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private String image;
    /**
     * Set last in setUp; tearDown skips the player reset while it is null, as after a setUp that
     * failed early.
     */
    private String video;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        MediaRows.providers();
        File png = tmp.newFile("photo.png");
        // An opaque single-colour bitmap saved as lossless PNG; its exact file bytes are later
        // compared with the copy that loading a selection produces.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff20a040);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        image = png.getPath();
        File clip = tmp.newFile("clip.mp4");
        // Random bytes with a fixed seed, not a real MP4; the 600,000 length is what inspectVideo
        // and openVideoOriginal must report, and it splits into three player chunks.
        byte[] bytes = new byte[600_000];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(clip.toPath(), bytes);
        video = clip.getPath();
        MediaRows.mediaFile(Host.map("path", video, "durationMs", 3000, "width", 640, "height", 360));
    }

    @After
    public void tearDown() {
        if (video == null) {
            return;
        }
        host.invoke(PLAYER, "reset", null);
        host.settle(100);
    }

    private void grantRead() {
        shadowOf(Host.app()).grantPermissions(READ);
    }

    private Host.Reply later(String channel, String method, Object args) {
        // A one-element array lets the reply lambda store its result, since a captured local can't
        // be reassigned.
        Host.Reply[] box = new Host.Reply[1];
        host.invokeLater(channel, method, args, reply -> box[0] = reply);
        return await(box);
    }

    /** The reply put in box[0], once it comes (waiting up to 10 s). */
    private Host.Reply await(Host.Reply[] box) {
        // At most 1000 rounds of 10 ms, so 10 s; on timeout box[0] stays null and the caller's
        // next dereference or assertion fails.
        for (int i = 0; i < 1000 && box[0] == null; i++) {
            host.settle(10);
        }
        return box[0];
    }

    private String code(String channel, String method, Object args) {
        Host.Reply reply = host.invoke(channel, method, args);
        return reply.error == null ? null : reply.error.code;
    }

    // --- gallery ---

    @Test
    public void accessIsAskedOnceThenReported() {
        // Without a request the state is only reported, here undetermined since nothing is granted
        // yet.
        assertEquals("undetermined", host.call(MEDIA, "deviceGalleryAccess", Host.map("request", false)));
        Host.Reply[] box = new Host.Reply[1];
        host.invokeLater(MEDIA, "deviceGalleryAccess", Host.map("request", true), reply -> box[0] = reply);
        // Permissions are granted before the result is delivered, so the state read afterwards is
        // full; both grant results are 0, PERMISSION_GRANTED.
        grantRead();
        host.activity.onRequestPermissionsResult(48293, READ, new int[] {0, 0});
        host.idle();
        assertEquals("full", box[0].value);
        shadowOf(Host.app()).denyPermissions(READ);
        // Once denied, even a request answers denied at once through a synchronous call instead of
        // waiting on a prompt.
        assertEquals("denied", host.call(MEDIA, "deviceGalleryAccess", Host.map("request", true)));
    }

    @Test
    public void saveAndListGallery() throws Exception {
        // Without read permission the listing is an empty list, not an error.
        assertEquals(List.of(), host.call(MEDIA, "listDeviceGallery", Host.map("offset", 0, "limit", 10)));
        grantRead();
        assertEquals("saved", host.call(MEDIA, "saveToGallery", Host.map("kind", "image", "fileName", "a.png",
                "bytes", Files.readAllBytes(new File(image).toPath()), "creationDate", 1_700_000_000_000L)));
        assertEquals("saved", host.call(MEDIA, "saveToGallery", Host.map("kind", "video", "fileName", "b.mp4", "path", video)));
        List<?> page = (List<?>) host.call(MEDIA, "listDeviceGallery", Host.map("offset", 0, "limit", 10));
        assertEquals(2, page.size());
        // The video saved second comes first, with id external:video:2 and its duration as a Long.
        assertEquals(Host.map("id", "external:video:2", "video", true, "durationMs", 3000L), page.get(0));
        assertEquals(1, ((List<?>) host.call(MEDIA, "listDeviceGallery", Host.map("offset", 1, "limit", 1))).size());
        assertEquals("invalidSource", code(MEDIA, "saveToGallery", Host.map("kind", "video", "fileName", "c.mp4", "path", "/nope")));
        assertEquals("error", code(MEDIA, "saveToGallery", Host.map("kind", "image")));
        // A limit of 65 is refused with encoding while a limit of 10 passes.
        assertEquals("encoding", code(MEDIA, "listDeviceGallery", Host.map("offset", 0, "limit", 65)));
    }

    @Test
    public void thumbnailsSelectionsLoadAndRelease() throws Exception {
        grantRead();
        List<String> ids = MediaRows.media(List.of(Host.map("kind", "image", "file", image, "mime", "image/png"),
                Host.map("kind", "video", "file", video, "durationMs", 3000)));
        for (String id : ids) {
            byte[] jpeg = (byte[]) host.call(MEDIA, "deviceGalleryThumbnail", Host.map("id", id));
            // 0xFF 0xD8 is the JPEG start-of-image marker, so each row, image or video, yields a
            // JPEG thumbnail.
            assertEquals((byte) 0xff, jpeg[0]);
            assertEquals((byte) 0xd8, jpeg[1]);
        }
        List<?> selected = (List<?>) host.call(MEDIA, "selectDeviceGallery", Host.map("ids", ids));
        Map<?, ?> picture = (Map<?, ?>) selected.get(0);
        assertEquals(ids.get(0), picture.get("assetId"));
        // Loading an image selection copies the file: the bytes match the PNG, and a second load
        // returns the same path.
        String path = (String) host.call(MEDIA, "loadSelectedMedia", Host.map("id", picture.get("id")));
        assertArrayEquals(Files.readAllBytes(new File(image).toPath()), Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, host.call(MEDIA, "loadSelectedMedia", Host.map("id", picture.get("id"))));
        // A video selection loads as a media content URI rather than a copied file.
        assertTrue(((String) host.call(MEDIA, "loadSelectedMedia", Host.map("id", ((Map<?, ?>) selected.get(1)).get("id"))))
                .startsWith("content://media/external/video/media/"));
        assertEquals((byte) 0xff, ((byte[]) host.call(MEDIA, "selectedMediaThumbnail", Host.map("id", picture.get("id"))))[0]);
        assertEquals((byte) 0xff, ((byte[]) host.call(MEDIA, "selectionThumbnail", Host.map("input", image)))[0]);
        assertNull(host.call(MEDIA, "releaseSelectedMedia", Host.map("id", picture.get("id"))));
        // Releasing deletes the copy, and the id stops resolving afterwards.
        assertFalse(new File(path).exists());
        assertEquals("invalidSource", code(MEDIA, "loadSelectedMedia", Host.map("id", picture.get("id"))));
        // An unknown row, a repeated id and id 0 are each refused with encoding.
        assertEquals("encoding", code(MEDIA, "selectDeviceGallery", Host.map("ids", List.of("external:image:99"))));
        assertEquals("encoding", code(MEDIA, "selectDeviceGallery", Host.map("ids", List.of(ids.get(0), ids.get(0)))));
        assertEquals("encoding", code(MEDIA, "deviceGalleryThumbnail", Host.map("id", "external:image:0")));
        assertTrue(host.invoke(MEDIA, "frobnicate", null).notImplemented);
    }

    @Test
    public void pickerResultsBecomeSelections() throws Exception {
        List<String> ids = MediaRows.media(List.of(Host.map("kind", "image", "file", image, "mime", "image/png")));
        Host.Reply[] box = new Host.Reply[1];
        // Starts the system picker for a result; the reply comes only once the result is delivered
        // below.
        host.invokeLater(MEDIA, "pickMediaSelection", Host.map("limit", 3), reply -> box[0] = reply);
        Intent picker = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals("busy", code(MEDIA, "pickMediaSelection", null));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The URI ends in the third colon field of the row id, so external:image:3 would give
        // .../images/media/3.
        Uri item = Uri.parse("content://media/external/images/media/" + ids.get(0).split(":")[2]);
        shadowOf(host.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(item));
        Map<?, ?> picked = (Map<?, ?>) ((List<?>) await(box).value).get(0);
        assertEquals(false, picked.get("video"));
        assertEquals((byte) 0xff, ((byte[]) host.call(MEDIA, "selectedMediaThumbnail", Host.map("id", picked.get("id"))))[0]);
        box[0] = null;
        host.invokeLater(MEDIA, "pickMediaSelection", null, reply -> box[0] = reply);
        shadowOf(host.activity).receiveResult(shadowOf(host.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), await(box).value);
    }

    // --- video preparation ---

    @Test
    public void prepareIntoLeaseWithProgressThenInspect() throws Exception {
        Map<?, ?> lease = (Map<?, ?>) host.call(PREP, "createVideoStaging", Host.map("input", true));
        assertTrue(new File((String) lease.get("input")).exists());
        // The sweep of a second lease leaves the live first lease's file locked (the kernel lists the lock).
        Object second = ((Map<?, ?>) host.call(PREP, "createVideoStaging", null)).get("leaseId");
        // /proc/locks lists each lock as major:minor:inode followed by a space, so matching a
        // colon, the inode and a space finds a lock held on the first lease's .lease file.
        Object inode = Files.getAttribute(new File((String) lease.get("directory"), ".lease").toPath(), "unix:ino");
        assertTrue(Files.readAllLines(new File("/proc/locks").toPath()).stream().anyMatch(l -> l.contains(":" + inode + " ")));
        assertNull(host.call(PREP, "releaseVideoStaging", Host.map("leaseId", second)));
        Map<?, ?> prepared = (Map<?, ?>) later(PREP, "prepareVideo", Host.map("jobId", 7, "input", video, "leaseId", lease.get("leaseId"))).value;
        assertTrue(new File((String) prepared.get("primary")).length() > 0);
        assertEquals(640, prepared.get("width"));
        assertEquals(3000L, prepared.get("durationMs"));
        List<?> representations = (List<?>) prepared.get("representations");
        // 96×54 keeps the 640×360 ratio, since 96 × 360 / 640 = 54; the mini JPEG lies in the
        // lease directory.
        assertEquals(Host.map("role", "mini", "path", lease.get("directory") + "/mini.jpg", "width", 96, "height", 54), representations.get(0));
        List<Object> progress = new ArrayList<>();
        // Collects every progress value sent to Dart during preparation; only the last, 1.0, is
        // checked.
        for (Host.DartCall call : host.dartCalls) {
            if (call.method.equals("videoPreparationProgress")) {
                progress.add(((Map<?, ?>) call.arguments).get("progress"));
            }
        }
        assertEquals(1.0, progress.get(progress.size() - 1));
        Map<?, ?> info = (Map<?, ?>) host.call(PREP, "inspectVideo", Host.map("input", video));
        assertEquals(600_000L, info.get("sourceBytes"));
        assertEquals(true, info.get("hasAudio"));
        assertTrue(((byte[]) info.get("poster")).length <= 131072);
        assertNull(host.call(PREP, "releaseVideoStaging", Host.map("leaseId", lease.get("leaseId"))));
        // Release removes the lease directory, so preparing into the same lease afterwards fails
        // with invalidSource.
        assertFalse(new File((String) lease.get("directory")).exists());
        assertEquals("invalidSource", code(PREP, "prepareVideo", Host.map("jobId", 8, "input", video, "leaseId", lease.get("leaseId"))));
        // An ftp URI is not an accepted source, cancelling an unknown job answers null, and a
        // prepare with no input or lease is refused with encoding.
        assertEquals("invalidSource", code(PREP, "inspectVideo", Host.map("input", "ftp://host/x")));
        assertNull(host.call(PREP, "cancelVideoPreparation", Host.map("jobId", 99)));
        assertEquals("encoding", code(PREP, "prepareVideo", Host.map("jobId", 9)));
    }

    @Test
    public void cancelStopsTheRunningPreparation() throws Exception {
        File big = tmp.newFile("big.mp4");
        // 40 << 20 is 41,943,040 zero bytes, so the job is still running when the release and
        // cancel calls arrive.
        Files.write(big.toPath(), new byte[40 << 20]);
        MediaRows.mediaFile(Host.map("path", big.getPath(), "durationMs", 100));
        Object leaseId = ((Map<?, ?>) host.call(PREP, "createVideoStaging", null)).get("leaseId");
        Host.Reply[] box = new Host.Reply[1];
        host.invokeLater(PREP, "prepareVideo", Host.map("jobId", 3, "input", big.getPath(), "leaseId", leaseId), reply -> box[0] = reply);
        // A lease in use by a running job cannot be released and answers busy.
        assertEquals("busy", code(PREP, "releaseVideoStaging", Host.map("leaseId", leaseId)));
        assertNull(host.call(PREP, "cancelVideoPreparation", Host.map("jobId", 3)));
        // The pending prepare then fails with cancelled, and only after that does the release
        // succeed.
        assertEquals("cancelled", await(box).error.code);
        assertNull(host.call(PREP, "releaseVideoStaging", Host.map("leaseId", leaseId)));
    }

    @Test
    public void originalTokensOpenReadAndClose() throws Exception {
        // The token is opaque bytes captured from the clip and later reopened by
        // openVideoOriginal.
        byte[] token = (byte[]) host.call(PREP, "captureVideoOriginal", Host.map("input", video));
        Map<?, ?> source = (Map<?, ?>) host.call(PREP, "openVideoOriginal", Host.map("token", token));
        assertEquals(600_000L, source.get("length"));
        byte[] head = (byte[]) host.call(PREP, "readVideoOriginal", Host.map("id", source.get("id"), "offset", 10, "limit", 5));
        assertArrayEquals(java.util.Arrays.copyOfRange(Files.readAllBytes(new File(video).toPath()), 10, 15), head);
        // A read starting at the end, offset 600,000, returns zero bytes rather than an error.
        assertEquals(0, ((byte[]) host.call(PREP, "readVideoOriginal", Host.map("id", source.get("id"), "offset", 600_000, "limit", 5))).length);
        // 262145 is one over 262144, the largest accepted read, which equals the player's chunk
        // size.
        assertEquals("invalidSource", code(PREP, "readVideoOriginal", Host.map("id", source.get("id"), "offset", 0, "limit", 262145)));
        assertNull(host.call(PREP, "closeVideoOriginal", Host.map("id", source.get("id"))));
        assertEquals("invalidSource", code(PREP, "readVideoOriginal", Host.map("id", source.get("id"), "offset", 0, "limit", 5)));
        Files.write(new File(video).toPath(), new byte[] {1, 2, 3}, java.nio.file.StandardOpenOption.APPEND);
        // Appending three bytes changes the clip, so the old token no longer opens.
        assertEquals("invalidSource", code(PREP, "openVideoOriginal", Host.map("token", token)));
        assertEquals("invalidSource", code(PREP, "captureVideoOriginal", Host.map("input", tmp.newFile().getPath())));
    }

    // --- video player ---

    @Test
    public void sessionsAreCappedAndReleased() {
        assertEquals(4, ((Map<?, ?>) host.call(PLAYER, "capabilities", null)).get("maxSessions"));
        assertEquals("invalidSource", code(PLAYER, "create", Host.map("id", 1, "size", 0)));
        for (int id = 1; id <= 4; id++) {
            // Ids 1 to 4 get texture ids 0 to 3 in creation order, which is (long) id - 1.
            assertEquals(Host.map("textureId", (long) id - 1), host.call(PLAYER, "create", Host.map("id", id, "size", 600_000)));
        }
        // A fifth session exceeds maxSessions 4.
        assertEquals("busy", code(PLAYER, "create", Host.map("id", 5, "size", 600_000)));
        assertNull(host.call(PLAYER, "close", Host.map("id", 2)));
        assertEquals("closed", code(PLAYER, "play", Host.map("id", 2)));
        assertNull(host.call(PLAYER, "close", Host.map("id", 2)));
        // Even with a slot free, reusing the live id 1 answers busy.
        assertEquals("busy", code(PLAYER, "create", Host.map("id", 1, "size", 600_000)));
        // Texture ids keep counting: id 5 gets 4, not the closed session's 1, and after reset the
        // next create gets 5.
        assertEquals(Host.map("textureId", 4L), host.call(PLAYER, "create", Host.map("id", 5, "size", 600_000)));
        assertNull(host.call(PLAYER, "reset", null));
        assertEquals(Host.map("textureId", 5L), host.call(PLAYER, "create", Host.map("id", 1, "size", 600_000)));
    }

    @Test
    public void playsBytesServedByDartSeeksAndPauses() {
        MediaRows.serveFile(host, video);
        host.call(PLAYER, "create", Host.map("id", 1, "size", 600_000));
        List<Object> offsets = new ArrayList<>();
        for (Object args : awaitCalls("readVideoChunk", 3)) {
            offsets.add(((Map<?, ?>) args).get("offset"));
        }
        // Chunks are 262144 bytes, so 600,000 bytes take three reads at 0, 262144 and 524288, the
        // last one 75,712 bytes long.
        assertEquals(List.of(0L, 262144L, 524288L), offsets);
        awaitCalls("videoReadFinished", 3);
        assertNull(host.call(PLAYER, "play", Host.map("id", 1)));
        host.advance(500);
        Map<?, ?> state = lastState(1);
        assertEquals("playing", state.get("phase"));
        assertEquals(true, state.get("hasAudio"));
        assertEquals(640, state.get("width"));
        Host.Reply[] first = new Host.Reply[1];
        // Two overlapping seeks: epoch 1 is left pending while epoch 2 is awaited.
        host.invokeLater(PLAYER, "seek", Host.map("id", 1, "epoch", 1, "positionUs", 2_000_000), reply -> first[0] = reply);
        Host.Reply second = later(PLAYER, "seek", Host.map("id", 1, "epoch", 2, "positionUs", 1_000_000));
        host.advance(100);
        // If epoch 2's reply carried null, a further seek with epoch 3 is awaited instead;
        // whichever reply is used must be true.
        assertEquals(true, second.value == null ? later(PLAYER, "seek", Host.map("id", 1, "epoch", 3, "positionUs", 500_000)).value : second.value);
        // A seek with an epoch already passed, or past the 3000 ms duration at 4,000,000 µs, is
        // refused with invalidSeek.
        assertEquals("invalidSeek", code(PLAYER, "seek", Host.map("id", 1, "epoch", 1, "positionUs", 0)));
        assertEquals("invalidSeek", code(PLAYER, "seek", Host.map("id", 1, "epoch", 9, "positionUs", 4_000_000)));
        // Volume 1.5 and rate 0.25 are out of range, while rate 2.0 is accepted.
        assertEquals("invalidVolume", code(PLAYER, "setVolume", Host.map("id", 1, "volume", 1.5)));
        assertEquals("invalidRate", code(PLAYER, "setPlaybackRate", Host.map("id", 1, "rate", 0.25)));
        assertNull(host.call(PLAYER, "setPlaybackRate", Host.map("id", 1, "rate", 2.0)));
        // Pausing the activity suspends the session: play answers suspended and the last state is
        // paused.
        host.controller.pause();
        host.settle(50);
        assertEquals("suspended", code(PLAYER, "play", Host.map("id", 1)));
        assertEquals("paused", lastState(1).get("phase"));
        assertTrue(host.invoke(PLAYER, "frobnicate", Host.map("id", 1)).notImplemented);
    }

    @Test
    public void chunkReadsRetryWhenBusyAndFailOnOtherErrors() {
        MediaRows.serveFile(host, video);
        // Keeps MediaRows' chunk answer so the wrapper below can fail the first read with busy and
        // hand every later read to it.
        java.util.function.Function<Object, Object> serve = host.dartAnswers.get("readVideoChunk");
        int[] answered = new int[1];
        host.dartAnswers.put("readVideoChunk", args -> {
            if (answered[0]++ == 0) {
                throw new io.flutter.plugin.common.FlutterException("busy", null, null);
            }
            return serve.apply(args);
        });
        host.call(PLAYER, "create", Host.map("id", 1, "size", 600_000));
        assertEquals(4, awaitCalls("videoReadFinished", 4).size());
        // The busy failure is retried: four reads with request ids 1 to 4 serve the three chunks,
        // and four videoReadFinished calls follow.
        assertEquals(List.of(1L, 2L, 3L, 4L), awaitCalls("readVideoChunk", 4).stream().map(a -> ((Map<?, ?>) a).get("requestId")).collect(java.util.stream.Collectors.toList()));
        // Any other error code ends reading: the second session's state reports decodeFailed and
        // the session is closed.
        host.dartAnswers.put("readVideoChunk", args -> {
            throw new io.flutter.plugin.common.FlutterException("gone", null, null);
        });
        host.call(PLAYER, "create", Host.map("id", 2, "size", 600_000));
        // Waits for a fifth videoReadFinished, which is the one from session 2's failed read.
        awaitCalls("videoReadFinished", 5);
        host.settle(50);
        assertEquals("decodeFailed", lastState(2).get("failure"));
        assertEquals("closed", code(PLAYER, "play", Host.map("id", 2)));
    }

    /** The arguments of the app's calls of a Dart method, once there are at least n (waiting up to 10 s). */
    private List<Object> awaitCalls(String method, int n) {
        List<Object> calls = new ArrayList<>();
        // Each round settles 10 ms and rebuilds the list from a snapshot of dartCalls; after 1000
        // rounds it returns what it has, which may be fewer than n.
        for (int i = 0; i < 1000 && calls.size() < n; i++) {
            host.settle(10);
            calls.clear();
            for (Host.DartCall call : new ArrayList<>(host.dartCalls)) {
                if (call.method.equals(method)) {
                    calls.add(call.arguments);
                }
            }
        }
        return calls;
    }

    private Map<?, ?> lastState(long id) {
        host.settle(20);
        for (int i = host.dartCalls.size() - 1; i >= 0; i--) {
            Host.DartCall call = host.dartCalls.get(i);
            // Scans newest first; id is boxed to a Long, so a matching call must carry its id as a
            // Long.
            if (call.method.equals("videoState") && ((Map<?, ?>) call.arguments).get("id").equals(id)) {
                return (Map<?, ?>) call.arguments;
            }
        }
        throw new AssertionError("no state");
    }
}
