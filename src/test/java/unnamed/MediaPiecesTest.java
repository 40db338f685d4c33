/*
 * Feeds media components bytes and values built in the test itself, checking the results without
 * real files or devices. Capture is the extractor output shared by the extractor tests: it logs
 * track creation, end of tracks and sample metadata, keeps formats and the seek map, and joins all
 * sample bytes. readAll initialises an extractor and then reads until read returns something other
 * than 0; box and ascii build size-prefixed boxes for the container tests; play and drain push PCM
 * through the speed processor; speeds gives a two-step speed schedule. The other tests cover seek
 * tables, clipped and offset sample streams, frame-release timing, DRM init data, track selection,
 * renderers, player messages, memory sources, AV1 headers and load events.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media pipeline pieces, each on bytes or values made here. */
@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {

    /** Records what an extractor publishes. */
    static final class Capture implements ExtractorOutput {
        final List<String> log = new ArrayList<>();
        final List<VideoFormat> formats = new ArrayList<>();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PositionMap seekMap;

        @Override
        public TrackOutput track(int id, int type) {
            log.add("track " + id + "/" + type);
            return new TrackOutput() {
                @Override
                public void format(VideoFormat format) {
                    formats.add(format);
                }

                @Override
                public void sampleData(ByteReader data, int length) {
                    // Copies from the reader's current position and then skips, so the reader
                    // advances exactly as if the track had consumed the bytes.
                    bytes.write(data.data, data.position, length);
                    data.skipBytes(length);
                }

                @Override
                public int sampleData(DataSource input, int length, boolean allowEnd) {
                    byte[] chunk = new byte[length];
                    // The source may return fewer bytes than asked for; only the bytes read are
                    // kept, and the count goes back to the extractor unchanged.
                    int n = input.read(chunk, 0, length);
                    if (n > 0) {
                        bytes.write(chunk, 0, n);
                    }
                    return n;
                }

                @Override
                public void sampleMetadata(long timeUs, int flags, int size, int offset) {
                    log.add("sample " + timeUs + " " + size);
                }
            };
        }

        @Override
        public void endTracks() {
            log.add("end");
        }

        @Override
        public void seekMap(PositionMap map) {
            seekMap = map;
        }
    }

    /**
     * Calls read with a fresh PositionHolder each time until it returns non-zero, and returns how
     * many zero results came first; the final result is dropped.
     */
    static int readAll(Extractor extractor, DataSource input, Capture out) throws Exception {
        extractor.init(out);
        int result;
        int calls = 0;
        while ((result = extractor.read(input, new PositionHolder())) == 0) {
            calls++;
        }
        return calls;
    }

    /**
     * The size field counts the 8 header bytes plus the payload, written big-endian as ByteBuffer
     * does by default, so box("meta", new byte[8]) is 16 bytes; type must be four characters.
     */
    static byte[] box(String type, byte[]... payloads) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : payloads) {
            body.writeBytes(p);
        }
        ByteBuffer b = ByteBuffer.allocate(8 + body.size());
        b.putInt(8 + body.size()).put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body.toByteArray());
        return b.array();
    }

    /**
     * ISO-8859-1 maps each char to one byte, so a four-char box type stays four bytes.
     */
    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void ac3ExtractorSniffsPastId3AndCutsSyncFrames() throws Exception {
        int frameSize = ModuleScheduler.getAc3SyncframeSize(0, 8); // 48 kHz, 64 kbps
        assertEquals(256, frameSize);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The ID3 header's last four bytes declare a 5-byte tag, and those 5 bytes follow, so the
        // sniffer has to skip 10 + 5 = 15 bytes to reach the first frame.
        stream.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5});
        for (int f = 0; f < 5; f++) {
            byte[] frame = new byte[frameSize];
            frame[0] = 0x0B;
            frame[1] = 0x77;
            frame[4] = 8;
            frame[5] = (byte) (8 << 3); // bsid 8
            frame[6] = (byte) 0xE1; // acmod 7 (3/2 channels), two mix levels, lfe on
            stream.writeBytes(frame);
        }
        byte[] data = stream.toByteArray();
        Ac3Extractor extractor = new Ac3Extractor();
        assertTrue(extractor.sniff(new DataSource(data)));
        // 9000 zero bytes contain no frame header, so sniffing fails.
        assertFalse(new Ac3Extractor().sniff(new DataSource(new byte[9000])));

        Capture out = new Capture();
        // Frames are 32000 µs apart because 256 bytes at 64 kbps is 2048 bits, or 32 ms; five
        // frames give times 0 to 128000, and 3/2 channels plus LFE give the 6 channels.
        readAll(extractor, new DataSource(data), out);
        assertEquals("track 0/1", out.log.get(0));
        assertFalse(out.seekMap.isSeekable());
        VideoFormat format = out.formats.get(0);
        assertEquals("audio/ac3", format.sampleMimeType);
        assertEquals(48000, format.sampleRate);
        assertEquals(6, format.channelCount);
        assertEquals(List.of("sample 0 256", "sample 32000 256", "sample 64000 256", "sample 96000 256", "sample 128000 256"),
                out.log.subList(2, 7));
        assertEquals(5 * frameSize, out.bytes.size());
    }

    @Test
    public void imageExtractorSniffsWebpAndAvifAndReadsOneSample() throws Exception {
        // A 20-byte WebP: "RIFF", a size of 12, then "WEBPVP8 ", with zeros after.
        byte[] webp = ByteBuffer.allocate(20).put(ascii("RIFF")).putInt(12).put(ascii("WEBPVP8 ")).array();
        // A 20-byte AVIF ftyp box: brand "avif", four zero bytes, then "mif1".
        byte[] avif = box("ftyp", ascii("avif"), new byte[4], ascii("mif1"));
        // ImageExtractor(1) accepts only the WebP bytes and ImageExtractor(0) only the AVIF bytes.
        assertTrue(new ImageExtractor(1).sniff(new DataSource(webp)));
        assertFalse(new ImageExtractor(1).sniff(new DataSource(avif)));
        assertTrue(new ImageExtractor(0).sniff(new DataSource(avif)));
        assertFalse(new ImageExtractor(0).sniff(new DataSource(webp)));

        Capture out = new Capture();
        readAll(new ImageExtractor(1), new DataSource(webp), out);
        // The whole file becomes one 20-byte sample at time 0, logged after endTracks, and its
        // bytes equal the file.
        assertEquals(List.of("track 1024/4", "end", "sample 0 20"), out.log);
        assertEquals("image/webp", out.formats.get(0).sampleMimeType);
        assertArrayEquals(webp, out.bytes.toByteArray());
    }

    @Test
    public void heifExtractorPublishesTheEmbeddedVideoOfAMotionPhoto() throws Exception {
        // ftyp is 24 bytes, 8 for the header plus 16 of payload, and the embedded video is a
        // 20-byte ftyp box.
        byte[] ftyp = box("ftyp", ascii("heic"), new byte[4], ascii("mif1heic"));
        byte[] video = box("ftyp", ascii("isom"), new byte[4], ascii("isom"));
        // Layout: the 24-byte ftyp, a 16-byte meta box, then an mpvd box whose 8-byte header is
        // followed by the 20 video bytes, 68 bytes in all.
        byte[] file = ByteBuffer.allocate(ftyp.length + 16 + video.length + 8)
                .put(ftyp).put(box("meta", new byte[8])).put(box("mpvd", video)).array();
        HeifExtractor extractor = new HeifExtractor();
        assertTrue(extractor.sniff(new DataSource(file)));

        Capture out = new Capture();
        readAll(extractor, new DataSource(file), out);
        assertEquals("track 1024/4", out.log.get(0));
        VideoFormat still = out.formats.get(0);
        assertEquals("image/heic", still.sampleMimeType);
        // videoStart is 24 + 16 + 8 = 48, the first video byte; the metadata entry holds 40, where
        // the mpvd box starts, an unset time, 48 and the length 20.
        long videoStart = ftyp.length + 16 + 8;
        assertEquals(new SegmentIndex(0, videoStart - 8, Defaults.TIME_UNSET, videoStart, video.length), still.metadata.get(0));

        Capture plain = new Capture();
        HeifExtractor noVideo = new HeifExtractor();
        // A file holding only ftyp publishes no track and just ends the tracks.
        readAll(noVideo, new DataSource(ftyp), plain);
        assertEquals(List.of("end"), plain.log);
        // 32 zero bytes are not recognised as HEIF.
        assertFalse(new HeifExtractor().sniff(new DataSource(new byte[32])));
    }

    @Test
    public void seekHelpersFindFloorPoints() {
        // 300 frames at 30 per 1 unit of scale give 10 s, the asserted 10_000_000 µs.
        SeekTable avi = new SeekTable(1, new Format(0x73646976, 1, 30, 300), null);
        assertEquals(10_000_000L, avi.durationUs);
        avi.keyFrameIndices[0] = 0;
        avi.keyFrameIndices[1] = 30;
        avi.keyFrameIndices[2] = 60;
        avi.keyFrameOffsets[0] = 100;
        avi.keyFrameOffsets[1] = 5000;
        avi.keyFrameOffsets[2] = 9000;
        avi.entryCount = 3;
        // 1.5 s falls in frame 45; the floor key frame is index 30 at offset 5000 and the next is
        // 60 at 9000, and each frame lasts 33333 µs, so 30 gives 999990 and 60 gives 1999980.
        SeekPoints points = avi.getSeekPoints(1_500_000);
        assertEquals(new SeekPoint(999_990, 5000), points.first);
        assertEquals(new SeekPoint(1_999_980, 9000), points.second);
        // A different stream-type code makes the constructor throw.
        assertThrows(IllegalArgumentException.class, () -> new SeekTable(1, new Format(0x73747874, 1, 30, 300), null));

        ChunkSeeker seeker = new ChunkSeeker(1000, 0);
        seeker.seekTable = new FlacSeekTable(new long[] {0, 4410, 8820}, new long[] {0, 700, 1400});
        seeker.source = new Track(44100, 13230, (FlacSeekTable) seeker.seekTable);
        assertEquals(-1002, seeker.read(null));
        assertEquals(-1, seeker.read(null));
        seeker.startSeek(5000);
        assertEquals(-4412, seeker.read(null));
        // 150 ms is sample 6615 at 44.1 kHz, so the floor table point is sample 4410 at 100_000 µs
        // and the next is 8820 at 200_000 µs; the positions are the table offsets plus the 1000
        // given to ChunkSeeker, 700 + 1000 and 1400 + 1000.
        SeekPoints flac = seeker.createSeekMap().getSeekPoints(150_000);
        assertEquals(new SeekPoint(100_000, 1700), flac.first);
        assertEquals(new SeekPoint(200_000, 2400), flac.second);
    }

    /** An upstream stream handing out fixed results. */
    static final class Fixed implements SampleStream {
        int result;
        long timeUs;
        Object format;

        @Override
        public int readData(FormatHolder holder, DecoderInputBuffer buffer, int flags) {
            // Only a -5 result fills the holder's format, while every result stamps timeUs into
            // the buffer.
            if (result == -5) {
                holder.format = format;
            }
            buffer.timeUs = timeUs;
            return result;
        }

        @Override
        public void maybeThrowError() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int skipData(long positionUs) {
            // Echoes the requested position as the skip count, so any change a wrapper makes to
            // the position shows in the result.
            return (int) positionUs;
        }
    }

    @Test
    public void sampleStreamsClipAtTheEndAndShiftTimes() {
        // A clip window from 1000 to 5000 µs.
        SampleQueue clip = new SampleQueue();
        clip.startTimeUs = 1000;
        clip.endTimeUs = 5000;
        Fixed upstream = new Fixed();
        ClippedSampleStream clipped = new ClippedSampleStream(clip, upstream);
        FormatHolder holder = new FormatHolder();
        DecoderInputBuffer buffer = new DecoderInputBuffer();

        // Encoder delay 100 and padding 200 on the upstream format come out as 0 and 0 after
        // passing through the clip.
        ImageBuilder audio = new ImageBuilder();
        audio.encoderDelay = 100;
        audio.encoderPadding = 200;
        upstream.result = -5;
        upstream.format = audio.build();
        assertEquals(-5, clipped.readData(holder, buffer, 0));
        assertEquals(0, ((VideoFormat) holder.format).encoderDelay);
        assertEquals(0, ((VideoFormat) holder.format).encoderPadding);

        // A sample at 4000 µs lies inside the window and is not flagged; at 5000 µs flag 4 is set,
        // and it stays set on the next read at 1000 µs even though that time is inside the window.
        upstream.result = -4;
        upstream.timeUs = 4000;
        assertEquals(-4, clipped.readData(holder, buffer, 0));
        assertFalse(buffer.hasFlag(4));
        upstream.timeUs = 5000;
        assertEquals(-4, clipped.readData(holder, buffer, 0));
        assertTrue(buffer.hasFlag(4));
        upstream.timeUs = 1000;
        assertEquals(-4, clipped.readData(holder, buffer, 0));
        assertTrue(buffer.hasFlag(4));
        // With an initial discontinuity pending, readData and skipData both return -3 instead of
        // upstream's results.
        clip.pendingInitialDiscontinuity = true;
        assertEquals(-3, clipped.readData(holder, buffer, 0));
        assertEquals(-3, clipped.skipData(10));

        Fixed inner = new Fixed();
        inner.result = -4;
        inner.timeUs = 700;
        // With offset 300, a 700 µs sample is reported at 1000, and skipData(1000) reaches
        // upstream as 700, which Fixed echoes back.
        OffsetSampleStream shifted = new OffsetSampleStream(inner, null, 300);
        DecoderInputBuffer sample = new DecoderInputBuffer();
        shifted.readData(holder, sample, 0);
        assertEquals(1000, sample.timeUs);
        assertEquals(700, shifted.skipData(1000));
    }

    static short[] play(PlaybackSpeedProcessor processor, short[] pcm) {
        // A direct buffer in native order with 2 bytes per 16-bit sample.
        ByteBuffer input = ByteBuffer.allocateDirect(pcm.length * 2).order(ByteOrder.nativeOrder());
        input.asShortBuffer().put(pcm);
        List<Short> out = new ArrayList<>();
        // The input is queued until it is used up and the output is drained after each call; then
        // end of stream is signalled and the tail is drained, after which the processor must
        // report that it has ended.
        while (input.hasRemaining()) {
            processor.queueInput(input);
            drain(processor.getOutput(), out);
        }
        processor.queueEndOfStream();
        drain(processor.getOutput(), out);
        assertTrue(processor.isEnded());
        short[] result = new short[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    static void drain(ByteBuffer output, List<Short> into) {
        // Reads the output as 16-bit values in native order, matching how the input was written.
        java.nio.ShortBuffer shorts = output.order(ByteOrder.nativeOrder()).asShortBuffer();
        while (shorts.hasRemaining()) {
            into.add(shorts.get());
        }
    }

    /**
     * Speed is before until changeUs and after from then on; the next change time is changeUs
     * while earlier and unset afterwards, so a changeUs of -1 gives a constant speed for
     * non-negative times.
     */
    static SpeedProvider speeds(long changeUs, float before, float after) {
        return new SpeedProvider() {
            @Override
            public float getSpeed(long timeUs) {
                return timeUs < changeUs ? before : after;
            }

            @Override
            public long nextChangeTimeUs(long timeUs) {
                return timeUs < changeUs ? changeUs : Defaults.TIME_UNSET;
            }
        };
    }

    @Test
    public void playbackSpeedProcessorTimeScalesPcm() throws Exception {
        // 960 mono frames, 20 ms at 48 kHz, with values 0, 10, 20 and so on.
        short[] ramp = new short[960];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = (short) (i * 10);
        }
        PlaybackSpeedProcessor twice = new PlaybackSpeedProcessor(speeds(-1, 2f, 2f), false);
        // configure hands back the same format, and the processor is active at speed 2.
        assertEquals(new AudioFormat(48000, 1, 2), twice.configure(new AudioFormat(48000, 1, 2)));
        assertTrue(twice.isActive());
        twice.flush(FlushRequest.DEFAULT);
        // At 2x, 960 frames become 480, and fast[1] is 20, which is ramp[2]; the duration is
        // halved from 10 s to 5 s.
        short[] fast = play(twice, ramp);
        assertEquals(480, fast.length);
        assertEquals(20, fast[1]);
        assertEquals(5_000_000L, twice.getDurationAfterProcessorApplied(10_000_000L));

        // Normal speed for the first 10 ms (480 frames), then double speed.
        PlaybackSpeedProcessor changing = new PlaybackSpeedProcessor(speeds(10_000, 1f, 2f), false);
        changing.configure(new AudioFormat(48000, 1, 2));
        changing.flush(FlushRequest.DEFAULT);
        // The first 480 frames pass at 1x and the other 480 at 2x become 240, 720 in all;
        // mixed[479] is ramp[479] = 4790, and mixed[481] = 4820 is ramp[482], since from then on
        // each output frame covers two input frames.
        short[] mixed = play(changing, ramp);
        assertEquals(720, mixed.length);
        assertEquals(4790, mixed[479]);
        assertEquals(4820, mixed[481]);

        // The same rate and channel count with 4 in place of 2 is rejected at configure.
        assertThrows(AudioProcessingException.class, () -> new PlaybackSpeedProcessor(speeds(-1, 1f, 1f), false).configure(new AudioFormat(48000, 1, 4)));
    }

    @Test
    public void videoFrameReleaseHelperSchedulesDropsAndSkipsFrames() {
        boolean[] taken = {false};
        // The sink callback answers with taken[0], so the test decides whether the sink takes a
        // frame.
        VideoFrameReleaseHelper helper = new VideoFrameReleaseHelper(RuntimeEnvironment.getApplication(), (early, position, force, waiting) -> taken[0], 0);
        FrameReleaseInfo info = new FrameReleaseInfo();
        // The current time in µs from the Robolectric clock.
        long now = Defaults.msToUs(SystemClock.elapsedRealtime());
        // Without a surface the sink decides: taken is 4, refused while not started is 5.
        assertEquals(5, helper.getFrameReleaseAction(0, 0, now, 0, false, false, info));
        taken[0] = true;
        assertEquals(4, helper.getFrameReleaseAction(33_333, 0, now, 0, false, false, info));
        taken[0] = false;

        helper.enable();
        helper.hasSurface = true;
        helper.firstFrameState = 3; // first frame already rendered
        assertEquals(5, helper.getFrameReleaseAction(66_666, 0, now, 0, false, false, info)); // pins the start position
        // In the later calls the first two arguments differ by +10 ms, −66.7 ms, +400 ms and +100
        // ms, and the results are 1, 2, 5 and 3, the last with the fifth argument true; after the
        // first, the release time is set and earlyUs is at most 50 ms.
        assertEquals(1, helper.getFrameReleaseAction(110_000, 100_000, now, 0, false, false, info));
        assertTrue(info.releaseTimeNs != Defaults.TIME_UNSET && info.earlyUs <= 50_000);
        assertEquals(2, helper.getFrameReleaseAction(133_333, 200_000, now, 0, false, false, info));
        assertEquals(5, helper.getFrameReleaseAction(700_000, 300_000, now, 0, false, false, info));
        assertEquals(3, helper.getFrameReleaseAction(400_000, 300_000, now, 0, true, false, info));
        // While joining, the helper does not report that it is waiting to release.
        helper.setJoining(true);
        assertFalse(helper.isWaitingToRelease(false));
        // A frame rate of 0 is refused.
        assertThrows(IllegalArgumentException.class, () -> helper.setFrameRate(0f));

        FrameRateTracker tracker = new FrameRateTracker();
        // 17 timestamps 33_333_333 apart, an even rhythm of about 30 per second, make the tracker
        // stable.
        for (int i = 0; i <= 16; i++) {
            tracker.addSample(i * 33_333_333L);
        }
        assertTrue(tracker.isStable());
    }

    @Test
    public void drmInitDataParcelsSortsAndMerges() {
        UUID widevine = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
        DrmSchemeData common = new DrmSchemeData(CommonUuids.COMMON_UUID, null, "VIDEO/MP4", new byte[] {1});
        DrmSchemeData wv = new DrmSchemeData(widevine, "https://license.example", "video/mp4", new byte[] {2});
        // Construction puts the wv entry first and turns the common entry's "VIDEO/MP4" into
        // "video/mp4".
        DrmInitData init = new DrmInitData("cenc", true, common, wv);
        assertEquals(wv, init.schemeDatas[0]);
        assertEquals("video/mp4", init.schemeDatas[1].mimeType);
        // Equality does not depend on the order the scheme data were given in, but a different
        // scheme type makes the data unequal.
        assertEquals(new DrmInitData("cenc", true, wv, common), init);
        assertNotEquals(init, init.copyWithSchemeType("cbcs"));

        // The parcel is rewound to 0 before reading; the copy read back equals the original and
        // has the same hash.
        Parcel parcel = Parcel.obtain();
        init.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DrmInitData back = DrmInitData.CREATOR.createFromParcel(parcel);
        assertEquals(init, back);
        assertEquals(init.hashCode(), back.hashCode());
        // A creator built with 99 throws when asked for an array.
        assertThrows(IllegalStateException.class, () -> new ParcelCreator(99).newArray(1));
    }

    @Test
    public void trackSelectionAndCodecHelpers() {
        ImageBuilder b = new ImageBuilder();
        b.selectionFlags = 1;
        b.sampleMimeType = "video/avc";
        VideoFormat preferred = b.build();
        VideoFormat other = new ImageBuilder().build();
        // The first value dominates: with 4 on both sides the preferred format, flag 1 and AVC,
        // ranks higher, while with 3 against 4 it ranks lower.
        assertTrue(new SelectionKey(4, preferred).compareTo(new SelectionKey(4, other)) > 0);
        assertTrue(new SelectionKey(3, preferred).compareTo(new SelectionKey(4, other)) < 0);

        CodecInfo avc = new CodecInfo("c2.android.avc.decoder", "video/avc", null);
        // The matcher gives 1 for the AVC codec against the AVC format, and 0 for the
        // default-built format with 1 as the last argument.
        assertEquals(1, new ItemMatcher(RuntimeEnvironment.getApplication(), preferred, 0).matches(avc));
        assertEquals(0, new ItemMatcher(RuntimeEnvironment.getApplication(), other, 1).matches(avc));

        RendererConfig config = new RendererConfig();
        RendererFactory factory = new RendererFactory(config, null, 5000, null, null);
        // The default config yields two renderers with audio first; without audio the video
        // renderer comes first and carries the 5000 ms joining time given to the factory; without
        // both, none are made.
        assertEquals(2, factory.createRenderers(null, null, null, null, null).length);
        assertTrue(factory.createRenderers(null, null, null, null, null)[0] instanceof AudioRenderer);
        config.disableAudio = true;
        assertEquals(5000, ((VideoRenderer) factory.createRenderers(null, null, null, null, null)[0]).allowedJoiningTimeMs);
        config.disableVideo = true;
        assertEquals(0, factory.createRenderers(null, null, null, null, null).length);

        EffectsConfig none = EffectsConfig.EMPTY;
        // toString prints JSON listing the audio effects by class name and the video effects, and
        // the empty config prints "{}".
        assertEquals("{}", none.toString());
        AudioEffect speed = new PlaybackSpeedProcessor(speeds(0, 1f, 1f), true);
        assertEquals("{\"audio\":[\"PlaybackSpeedProcessor\"],\"video\":[]}", new EffectsConfig(List.of(speed), List.of()).toString());
    }

    @Test
    public void playerMessagesReachTheirTargetOnThePlaybackLooper() {
        ExoPlayerImplInternal internal = new ExoPlayerImplInternal(android.os.Looper.getMainLooper());
        List<Object> received = new ArrayList<>();
        // The target records each payload it gets, and delivery goes through the main looper,
        // which Robolectric runs only when idled.
        PlayerMessage message = new PlayerMessage(internal, (type, payload) -> received.add(payload), null, 0, android.os.Looper.getMainLooper());
        message.payload = "volume";
        message.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of("volume"), received);
        // A message may be sent only once; a second send throws.
        assertThrows(IllegalStateException.class, message::send);
        // Once the internal player is marked released, a new message is dropped, so received keeps
        // its one entry.
        internal.released = true;
        new PlayerMessage(internal, (type, payload) -> received.add(payload), null, 0, android.os.Looper.getMainLooper()).send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
    }

    @Test
    public void memorySourcesStopAtTheirEnds() throws Exception {
        ByteArrayMediaDataSource memory = new ByteArrayMediaDataSource(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        byte[] target = new byte[5];
        // From offset 8 only 2 of the 10 bytes remain, so 9 and 10 are copied; at offset 10, the
        // end, the result is -1.
        assertEquals(2, memory.readAt(8, target, 0, 5));
        assertEquals(9, target[0]);
        assertEquals(-1, memory.readAt(10, target, 0, 5));
        // The source holds 2 MiB, yet reading stops after 1 MiB + 1 bytes, and read returns -1
        // afterwards.
        LimitedInputStream limited = new LimitedInputStream(new java.io.ByteArrayInputStream(new byte[2 << 20]));
        assertEquals((1 << 20) + 1, limited.readAllBytes().length);
        assertEquals(-1, limited.read());
    }

    @Test
    public void headerReaderReadsAv1FrameHeaders() throws Exception {
        ReaderOptions options = new ReaderOptions();
        options.required = true;
        // show_existing_frame 0, frame_type 0 (key frame), show_frame 1
        assertTrue(new HeaderReader(options, new HeaderInput(6, ByteBuffer.wrap(new byte[] {0x10}))).complete);
        // With 3 and a first byte of 0x80 the header does not complete.
        assertFalse(new HeaderReader(options, new HeaderInput(3, ByteBuffer.wrap(new byte[] {(byte) 0x80}))).complete);
        // With forbidden also set, the all-zero header given 6 throws HeaderException.
        options.forbidden = true;
        assertThrows(HeaderException.class, () -> new HeaderReader(options, new HeaderInput(6, ByteBuffer.wrap(new byte[] {0}))));
        // With default options, a HeaderInput given 1 is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new HeaderReader(new ReaderOptions(), new HeaderInput(1, ByteBuffer.allocate(1))));
        assertEquals("IncorrectFragmentation{expected=false}", HeaderReader.FRAGMENTED.toString());
    }

    @Test
    public void loadEventsReachListenersAndErrorPathsThrow() {
        LoadEventSource source = new LoadEventSource();
        List<String> seen = new ArrayList<>();
        source.dispatcher.listeners.add(new MediaSourceEventListener() {
            @Override
            public void onLoadStarted(Object windowIndex, Object periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                seen.add("started " + windowIndex);
            }

            @Override
            public void onLoadCompleted(Object windowIndex, Object periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                seen.add("completed " + windowIndex);
            }
        });
        MediaPeriodKey period = new MediaPeriodKey("p", -1, -1, -1);
        // The last argument picks the callback, 0 for load started and 1 for load completed, and
        // the window index comes from the pair's first value.
        new TaskRunnable(new ForwardingListener(source), new android.util.Pair<>(2, period), new LoadEventInfo(), new MediaLoadData(), 0).run();
        new TaskRunnable(new ForwardingListener(source), new android.util.Pair<>(3, period), new LoadEventInfo(), new MediaLoadData(), 1).run();
        assertEquals(List.of("started 2", "completed 3"), seen);

        // checkGenerated throws while no id has been generated.
        assertThrows(IllegalStateException.class, () -> new IdGenerator(0, 1).checkGenerated());
        IdGenerator ids = new IdGenerator(7, 1, 2);
        ids.generateNextId();
        ids.generateNextId();
        assertEquals("7/3", ids.idString);
        // readFully past the end of a 3-byte source throws UncheckedIOException, while
        // readFullyOrEnd on an empty source with the flag true returns false.
        assertThrows(java.io.UncheckedIOException.class, () -> new DataSource(new byte[3]).readFully(new byte[4], 0, 4));
        assertFalse(new DataSource(new byte[0]).readFullyOrEnd(new byte[1], 0, 1, true));
        assertEquals("Response code: 404", new HttpResponseException(404, null, null).getMessage());
        assertEquals(2004, new HttpResponseException(404, null, null).errorCode);
        assertFalse(new ErrorMessageException("bad box").contentIsMalformed);
        // ON_PAUSE leads to STARTED, and ON_ANY has no target state, so it throws.
        assertEquals(TargetState.STARTED, LifecycleEvent.ON_PAUSE.getTargetState());
        assertThrows(IllegalArgumentException.class, LifecycleEvent.ON_ANY::getTargetState);
    }
}
