package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

/**
 * Prepares videos for sending: one job at a time remuxes the input (MediaExtractor -> MediaMuxer, no
 * re-encoding) into "primary.mp4" of a staging lease on its own thread, reporting progress; the result map
 * is then built from the input's metadata and a frame. Also inspects videos and makes JPEG thumbnails.
 */
public final class MediaPreparer {
    public static final Object LOCK = new Object();
    /** Whether a preparation runs in this process. */
    public static final AtomicBoolean active = new AtomicBoolean();
    public final Context context;
    public final VideoStagingStore store;
    public final Handler handler;
    /** The running job, or null. */
    public volatile LeaseInfo lease;

    public MediaPreparer(Context context, VideoStagingStore store, Handler handler) {
        this.context = context;
        this.store = store;
        this.handler = handler;
    }

    /** Starts a preparation into the lease; the reply comes through {@code result} when it ends. */
    public void prepare(String input, String leaseId, long jobId, ProgressCallback progress, PreparationResult result) {
        LeaseInfo info;
        synchronized (LOCK) {
            StagingLease staging = (StagingLease) store.leases.get(leaseId);
            if (staging == null) {
                throw new PluginException("invalidSource");
            }
            if (!active.compareAndSet(false, true)) {
                throw new PluginException("busy");
            }
            info = new LeaseInfo(leaseId, jobId, input, staging.directory, progress, result);
            lease = info;
        }
        File output = new File(info.directory, "primary.part");
        StagingResultCallback listener = new StagingResultCallback(this, info, output);
        new Thread(() -> transform(info, output, listener), "ComonVideoPreparation").start();
    }

    /** Stops the job with this id (if it is the running one) at its next sample. */
    public void cancel(long jobId, String reason) {
        LeaseInfo info = lease;
        if (info != null && info.jobId == jobId) {
            info.cancelled = reason;
        }
    }

    private void transform(LeaseInfo info, File output, ImeAnimationCallback listener) {
        TransferSession session = new TransferSession(info.input);
        long durationUs = 0;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            Uri uri = Uri.parse(info.input);
            if ("content".equals(uri.getScheme())) {
                extractor.setDataSource(context, uri, null);
            } else {
                extractor.setDataSource(uri.getScheme() == null ? info.input : uri.getPath());
            }
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            int[] targets = new int[count];
            boolean video = false;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                targets[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    video |= mime.startsWith("video/");
                    targets[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            if (!video) {
                throw new ExportException("unsupported", null);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
            // One pass per track: the samples of each track are copied in order.
            for (int i = 0; i < count; i++) {
                if (targets[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    if (info.cancelled != null) {
                        throw new ExportException(info.cancelled, null);
                    }
                    long timeUs = extractor.getSampleTime();
                    sample.set(0, size, timeUs, (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(targets[i], buffer, sample);
                    buffer.clear();
                    if (output.length() > 134217728L) {
                        throw new ExportException("tooLarge", null);
                    }
                    double done = durationUs > 0 ? Math.min(1.0, (double) timeUs / durationUs) : 0.0;
                    info.progress.invoke((i + done) / count);
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
            }
            muxer.stop();
            info.progress.invoke(1.0);
            listener.onStart(session, new TransferResponse(durationUs / 1000, output.length()));
        } catch (Throwable e) {
            output.delete();
            listener.onProgress(session, new TransferResponse(durationUs / 1000, 0),
                    e instanceof ExportException ? (ExportException) e : new ExportException(e instanceof PluginException ? ((PluginException) e).code : "encoding", e));
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // A muxer that never started cannot stop; its release failure changes nothing.
                }
            }
        }
    }

    /** Moves the transformer's output to the lease's primary file. */
    public static File moveToPrimary(MediaPreparer preparer, File file) {
        File primary = new File(file.getParentFile(), "primary.mp4");
        if (!file.renameTo(primary)) {
            throw new PluginException("encoding");
        }
        return primary;
    }

    /** Ends a job (from the transformer thread): builds the result on the worker and answers it. */
    public void complete(LeaseInfo info, File file, Throwable error) {
        handler.post(() -> {
            Object value = null;
            Throwable failure = error;
            if (failure == null && info.cancelled != null) {
                failure = new PluginException(info.cancelled);
            }
            if (failure == null) {
                try {
                    // The primary file is a remux of the input, so the input's frames and metadata describe it.
                    value = inspect(info.input, new ComputationFunction(this, file));
                } catch (Throwable t) {
                    failure = t;
                }
            }
            if (failure != null) {
                for (String name : new String[] {"primary.mp4", "primary.part", "mini.jpg", "display.jpg"}) {
                    new File(info.directory, name).delete();
                }
                if (failure instanceof ExportException) {
                    failure = new PluginException(((ExportException) failure).code);
                }
            }
            synchronized (LOCK) {
                if (lease == info) {
                    lease = null;
                }
                active.set(false);
            }
            info.result.invoke(value, failure);
        });
    }

    /** Reads the video's metadata and hands it with the open retriever to {@code describe}. */
    public Object inspect(String input, Function2 describe) {
        long sourceBytes;
        try (ParcelFileDescriptor descriptor = store.openDescriptor(input)) {
            sourceBytes = descriptor.getStatSize();
        } catch (java.io.IOException e) {
            throw new PluginException("invalidSource");
        }
        MediaMetadataRetriever retriever = open(input);
        try {
            int width = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int height = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            long durationMs = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (width <= 0 || height <= 0 || durationMs <= 0) {
                throw new PluginException("unsupported");
            }
            int rotation = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            boolean turned = rotation == 90 || rotation == 270;
            VideoInfo info = new VideoInfo(turned ? height : width, turned ? width : height, durationMs,
                    "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)), sourceBytes);
            return describe.invoke(info, retriever);
        } finally {
            release(retriever);
        }
    }

    /** A JPEG (quality 75, at most 512 px) of a frame of the video, or null when none can be decoded. */
    public byte[] thumbnail(String input) {
        MediaMetadataRetriever retriever = open(input);
        try {
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            Bitmap scaled = scaleDown(frame, 512);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 75, out);
            if (scaled != frame) {
                scaled.recycle();
            }
            frame.recycle();
            return out.toByteArray();
        } finally {
            release(retriever);
        }
    }

    private MediaMetadataRetriever open(String input) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(input);
            if ("content".equals(uri.getScheme())) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(uri.getScheme() == null ? input : uri.getPath());
            }
            return retriever;
        } catch (RuntimeException e) {
            release(retriever);
            throw new PluginException("invalidSource");
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // Nothing is left to free.
        }
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A frame near the start (at most 1 s in), its longer side at most {@code maxSide}. */
    public static Bitmap extractFrame(MediaMetadataRetriever retriever, VideoInfo info, int maxSide) {
        Bitmap frame = retriever.getFrameAtTime(Math.min(1000L, info.durationMs / 2) * 1000L,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            frame = retriever.getFrameAtTime();
        }
        if (frame == null) {
            throw new PluginException("decodeFailed");
        }
        Bitmap scaled = scaleDown(frame, maxSide);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    /** The bitmap itself when it fits {@code maxSide}, else a scaled copy with the same aspect. */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** JPEG bytes of at most {@code maxBytes}, lowering the quality from 90 in steps of 10. */
    public static byte[] encodeBitmap(Bitmap bitmap, int maxBytes) {
        for (int quality = 90; quality >= 20; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes) {
                return out.toByteArray();
            }
        }
        throw new PluginException("tooLarge");
    }

    /** Attributes of a frame shown before the image loads: its average colour (ARGB). */
    public static Map describeBitmap(Bitmap bitmap) {
        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("averageColor", pixel.getPixel(0, 0));
        if (pixel != bitmap) {
            pixel.recycle();
        }
        return map;
    }
}
