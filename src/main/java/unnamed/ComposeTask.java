/*
 * Joins segment files into one MP4 by copying encoded samples. The first segment's formats set up
 * at most one video and one audio muxer track. Each segment's samples are then shifted by the
 * summed durations of the earlier segments and written if they fall in the kept window, rebased so
 * the window starts at zero. poster separately finds the frame at the window start.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Editing thread: joins the recorded segments (same recipe, so the same track formats) one after another into
 * output, keeping [startMs, endMs) of the joined timeline, without re-encoding. Answers the output's metadata
 * (ModuleScheduler.buildVideoMetadata, poster = the first kept frame at the recipe's side); "arguments" for a
 * missing segment or an existing output, "failed" when reading or writing fails (the output is then deleted).
 */
public final class ComposeTask implements Runnable {
    public final AudioRouteManager editing;
    public final EditingResultHandler result;
    public final List segments;
    public final String output;
    public final Long startMs;
    public final Long endMs;
    public final VideoSettings recipe;

    public ComposeTask(AudioRouteManager editing, EditingResultHandler result, List segments, String output, Long startMs, Long endMs,
            VideoSettings recipe) {
        this.editing = editing;
        this.result = result;
        this.segments = segments;
        this.output = output;
        this.startMs = startMs;
        this.endMs = endMs;
        this.recipe = recipe;
    }

    @Override
    public void run() {
        File out = new File(output);
        for (Object segment : segments) {
            // Every segment is validated before anything is written, so a bad path leaves no
            // partial output.
            if (!(segment instanceof String) || !new File((String) segment).isFile()) {
                result.invoke(null, "arguments");
                return;
            }
        }
        // Refusing an existing output keeps the delete in the failure path from removing a file
        // this task did not create.
        if (out.exists()) {
            result.invoke(null, "arguments");
            return;
        }
        // Milliseconds become microseconds. A missing or negative start keeps from 0 and a missing
        // end keeps to the end; for example, startMs 1500 gives startUs 1500000.
        long startUs = startMs == null ? 0L : Math.max(0L, startMs) * 1000L;
        long endUs = endMs == null ? Long.MAX_VALUE : endMs * 1000L;
        MediaMuxer muxer = null;
        try {
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1;
            int audioTrack = -1;
            // The tracks come from the first segment; the others share its recipe.
            MediaExtractor first = new MediaExtractor();
            try {
                first.setDataSource((String) segments.get(0));
                for (int track = 0; track < first.getTrackCount(); track++) {
                    MediaFormat format = first.getTrackFormat(track);
                    String mime = String.valueOf(format.getString(MediaFormat.KEY_MIME));
                    // Only the first video track and the first audio track get muxer tracks;
                    // further tracks of the same kind are ignored.
                    if (mime.startsWith("video/") && videoTrack < 0) {
                        videoTrack = muxer.addTrack(format);
                    } else if (mime.startsWith("audio/") && audioTrack < 0) {
                        audioTrack = muxer.addTrack(format);
                    }
                }
            } finally {
                first.release();
            }
            // The muxer must start after every addTrack and before any writeSampleData.
            muxer.start();
            boolean hasAudio = false;
            long offsetUs = 0L;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (Object segment : segments) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource((String) segment);
                    long segmentUs = 0L;
                    for (int track = 0; track < extractor.getTrackCount(); track++) {
                        MediaFormat format = extractor.getTrackFormat(track);
                        boolean video = String.valueOf(format.getString(MediaFormat.KEY_MIME)).startsWith("video/");
                        int target = video ? videoTrack : String.valueOf(format.getString(MediaFormat.KEY_MIME)).startsWith("audio/") ? audioTrack : -1;
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            // A segment's length is its longest track duration, counting ignored
                            // tracks too. That length sets where the next segment starts.
                            segmentUs = Math.max(segmentUs, format.getLong(MediaFormat.KEY_DURATION));
                        }
                        if (target < 0) {
                            continue;
                        }
                        extractor.selectTrack(track);
                        // Each selected track is read from the start on its own, so a segment's
                        // video samples are all written before its audio samples.
                        extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        int size;
                        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                            // Example: in the second segment, after a 4000000 us first segment, a
                            // sample at 250000 us lands at 4250000 us. With startUs 1000000 it is
                            // written at 3250000 us.
                            long timeUs = offsetUs + Math.max(0L, extractor.getSampleTime());
                            if (timeUs >= startUs && timeUs < endUs && size > 0) {
                                info.set(0, size, timeUs - startUs, extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                muxer.writeSampleData(target, buffer, info);
                                // Set only when an audio sample actually falls inside the window,
                                // not merely when an audio track exists.
                                hasAudio |= !video;
                            }
                            buffer.clear();
                            extractor.advance();
                        }
                        extractor.unselectTrack(track);
                    }
                    offsetUs += segmentUs;
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
            muxer.release();
            muxer = null;
            // The kept window clipped to the joined length: 10000000 us joined, startUs 2000000
            // and no end give 8000 ms, and a start past the end gives 0.
            long durationMs = Math.max(0L, Math.min(endUs, offsetUs) - startUs) / 1000L;
            Map metadata = ModuleScheduler.buildVideoMetadata(output, durationMs, recipe.size, hasAudio, poster(startUs));
            result.invoke(metadata, null);
        } catch (Exception e) {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            // Removes whatever was written, so a failed join leaves no output file.
            out.delete();
            result.invoke(null, "failed");
        }
    }

    /** The first kept frame: the segment holding startUs, at the time within it. */
    private Bitmap poster(long startUs) {
        long offsetUs = 0L;
        for (Object segment : segments) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource((String) segment);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long segmentUs = duration == null ? 0L : Long.parseLong(duration) * 1000L;
                // Example: with 3000 ms and 5000 ms segments and startUs 4000000, the second
                // segment is chosen and asked for the frame near 1000000 us. A segment of unknown
                // duration (0) is used at once.
                if (startUs < offsetUs + segmentUs || segmentUs == 0L) {
                    return retriever.getFrameAtTime(startUs - offsetUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                offsetUs += segmentUs;
            } catch (Exception e) {
                // A retriever failure means no poster rather than a failed join.
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
