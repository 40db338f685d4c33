package dev.flida.comon;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import io.flutter.plugin.common.FlutterException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Media for the runner and the tests: registers the media store stand-in and fills it, tells Robolectric's
 * media shadows what a video file holds (as the device's media framework would find; also under a gallery
 * item's content Uri and a saved copy's file), and lets "Dart" serve a file's bytes to the video player in chunks.
 */
public final class MediaRows {
    private static Object registeredIn;
    private static Object codecsIn;
    /** What mediaFile told of a video, by the hash of its bytes (a copy of the file holds the same). */
    private static final Map<Integer, Map<String, Object>> known = new java.util.concurrent.ConcurrentHashMap<>();

    private MediaRows() {
    }

    public static void providers() {
        if (registeredIn != Host.app()) {
            registeredIn = Host.app();
            Robolectric.setupContentProvider(device.MediaStoreStandIn.class, MediaStore.AUTHORITY);
            device.MediaStoreStandIn.scanned = MediaRows::knownAs;
        }
    }

    /** Tells the media framework that file, under key, holds what mediaFile told of a video with the same bytes (if anything). */
    private static void knownAs(String file, String key) {
        try {
            Map<String, Object> spec = known.get(java.util.Arrays.hashCode(Files.readAllBytes(Paths.get(file))));
            if (spec != null) {
                mediaFile(spec, file, key, false);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Gallery items {kind: "image"|"video", file, name?, mime?, durationMs?}: rows holding the file's bytes; their gallery ids. */
    public static List<String> media(List<Map<String, Object>> items) throws IOException {
        providers();
        ContentResolver resolver = Host.app().getContentResolver();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> item : items) {
            boolean video = "video".equals(item.get("kind"));
            String file = (String) item.get("file");
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, (String) item.getOrDefault("name", Paths.get(file).getFileName().toString()));
            row.put(MediaStore.MediaColumns.MIME_TYPE, (String) item.getOrDefault("mime", video ? "video/mp4" : "image/jpeg"));
            row.put(MediaStore.MediaColumns.DURATION, ((Number) item.getOrDefault("durationMs", 0)).longValue());
            Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(Paths.get(file), out);
            }
            if (video) {
                try (android.database.Cursor c = resolver.query(uri, new String[] {"_data"}, null, null, null)) {
                    c.moveToFirst();
                    // The gallery hands Dart the item's content Uri: the framework knows the item under it too.
                    for (String key : new String[] {c.getString(0), uri.toString()}) {
                        frames(key, ((Number) item.getOrDefault("durationMs", 1000)).longValue());
                        knownAs(file, key);
                    }
                }
            }
            ids.add("external:" + (video ? "video" : "image") + ":" + ContentUris.parseId(uri));
        }
        return ids;
    }

    /** What the media framework finds in a video {path, durationMs, width, height, audio}: metadata, frames, tracks. */
    public static void mediaFile(Map<String, Object> spec) throws IOException {
        String path = (String) spec.get("path");
        known.put(java.util.Arrays.hashCode(Files.readAllBytes(Paths.get(path))), spec);
        mediaFile(spec, path, path, true);
    }

    /** The video of spec, read from path, under key (a path or content Uri); with player, the player's MediaDataSource too. */
    private static void mediaFile(Map<String, Object> spec, String path, String key, boolean player) throws IOException {
        long durationMs = ((Number) spec.getOrDefault("durationMs", 2000)).longValue();
        int width = ((Number) spec.getOrDefault("width", 64)).intValue();
        int height = ((Number) spec.getOrDefault("height", 48)).intValue();
        boolean audio = Boolean.TRUE.equals(spec.getOrDefault("audio", true));
        ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        if (audio) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        frames(key, durationMs, width, height);
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        for (DataSource source : player ? new DataSource[] {DataSource.toDataSource(key), DataSource.toDataSource("MediaDataSource")}
                : new DataSource[] {DataSource.toDataSource(key)}) {
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", width, height);
            video.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
            ShadowMediaExtractor.addTrack(source, video, java.util.Arrays.copyOf(bytes, bytes.length / 2));
            if (audio) {
                MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
                sound.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
                ShadowMediaExtractor.addTrack(source, sound, java.util.Arrays.copyOfRange(bytes, bytes.length / 2, bytes.length));
            }
        }
        if (audio && codecsIn != Host.app()) {
            codecsIn = Host.app();
            // The device's AAC decoder.
            org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                    .setName("c2.android.aac.decoder").setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder
                            .CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
                            .build()).build());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    private static void frames(String path, long durationMs) {
        frames(path, durationMs, 64, 48);
    }

    /** Frames for a path at the times the app asks: any frame (Robolectric asks time 1) and every whole millisecond. */
    private static void frames(String path, long durationMs, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff3366cc);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        for (long ms = 0; ms <= durationMs; ms++) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
        }
    }

    /** Dart answers the player's chunk requests {offset, length} from the file (see VideoDartMethods.READ_CHUNK). */
    public static void serveFile(Host host, String path) {
        host.dartAnswers.put(unnamed.VideoDartMethods.READ_CHUNK, args -> {
            Map<?, ?> read = (Map<?, ?>) args;
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                byte[] chunk = new byte[((Number) read.get("length")).intValue()];
                file.seek(((Number) read.get("offset")).longValue());
                file.readFully(chunk);
                return chunk;
            } catch (IOException e) {
                throw new FlutterException("readFailed", e.getMessage(), null);
            }
        });
    }
}
