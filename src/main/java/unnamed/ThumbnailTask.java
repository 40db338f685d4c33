package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Editing thread: count frames of the video at path, evenly spaced (the start of each of count equal slices,
 * whole milliseconds), each centre-cropped to side x side and JPEG-encoded (quality 80). A missing file
 * answers "arguments", an unreadable one "failed"; frames the retriever cannot give are left out.
 */
public final class ThumbnailTask implements Runnable {
    public final String path;
    public final int count;
    public final EditingResultHandler result;
    public final AudioRouteManager editing;
    public final int side;

    public ThumbnailTask(String path, int count, EditingResultHandler result, AudioRouteManager editing, int side) {
        this.path = path;
        this.count = count;
        this.result = result;
        this.editing = editing;
        this.side = side;
    }

    @Override
    public void run() {
        if (!new File(path).isFile()) {
            result.invoke(null, "arguments");
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = duration == null ? 0L : Long.parseLong(duration);
            List<byte[]> frames = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationMs * i / count * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    frames.add(jpeg(ThumbnailUtils.extractThumbnail(frame, side, side)));
                }
            }
            result.invoke(frames, null);
        } catch (Exception e) {
            result.invoke(null, "failed");
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
