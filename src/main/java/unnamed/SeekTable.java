/*
 * Builds a seek index for a chunked media stream. The constructor derives the chunk ids and the
 * total duration from the format, and getSeekPoints maps a time to the key-frame entries around
 * it. keyFrameIndices and keyFrameOffsets are parallel arrays, and only their first entryCount
 * slots are in use. seekPointAt turns one slot into a time and a position, where the time is the
 * frame index times a per-frame duration of durationUs / streamHeaderChunkCount.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekTable {
   public int state;
   public int readCount;
   public int writeCount;
   public int pendingCount;
   public int entryCount;
   public final Format format;
   public final int chunkId;
   public final long durationUs;
   public final TrackOutput output;
   public final int alternativeChunkId;
   public long lastTimeUs;
   public long[] keyFrameOffsets;
   public int[] keyFrameIndices;
   public int streamHeaderChunkCount;

   public SeekTable(int levelIdc, Format format, TrackOutput output) {
      int streamTimescale = format.timescale;
      this.format = format;
      int type = format.type();
      // Only format types 1 and 2 are accepted. Type 2 selects the other base id and also gets an
      // alternativeChunkId, while type 1 gets -1.
      Preconditions.checkArgument(type == 1 || type == 2);
      int baseId = type == 2 ? 1667497984 : 1651965952;
      int tens = levelIdc / 10;
      // Two ASCII digits of the index, low byte first.
      int digits = levelIdc % 10 + 48 << 8 | tens + 48;
      this.chunkId = baseId | digits;
      long numerator = format.scale * 1000000L;
      long denominator = format.rate;
      // durationUs = streamHeaderChunkCount * scale * 1000000 / rate, rounded down. For example, 300 * 1 *
      // 1000000 / 30 = 10000000.
      this.durationUs = Defaults.scaleLong(streamTimescale, numerator, denominator, RoundingMode.DOWN);
      this.output = output;
      this.alternativeChunkId = type == 2 ? digits | 0x62640000 : -1;
      this.lastTimeUs = -1L;
      // Both arrays start with 512 slots. entryCount, not the array length, tells how many slots
      // hold entries.
      this.keyFrameOffsets = new long[512];
      this.keyFrameIndices = new int[512];
      this.streamHeaderChunkCount = streamTimescale;
   }

   public final SeekPoint seekPointAt(int index) {
      // The per-frame duration is divided out first, with integer division. With durationUs
      // 10000000 and 300 chunks, each frame counts 33333 us, so frame 30 maps to 999990 us.
      return new SeekPoint(this.durationUs / this.streamHeaderChunkCount * this.keyFrameIndices[index],
            this.keyFrameOffsets[index]);
   }

   public final SeekPoints getSeekPoints(long timeUs) {
      // With no entries, both seek points are the start: time 0 at position lastTimeUs.
      if (entryCount == 0) {
         SeekPoint start = new SeekPoint(0L, this.lastTimeUs);
         return new SeekPoints(start, start);
      }
      // The per-frame duration must be at least 1 us; otherwise this long division by zero throws
      // ArithmeticException.
      int frame = (int) (timeUs / (durationUs / streamHeaderChunkCount));
      // Only the used prefix of keyFrameIndices is searched.
      int index = Defaults.binarySearchFloor(java.util.Arrays.copyOf(keyFrameIndices, entryCount), frame, true, true);
      if (keyFrameIndices[index] == frame) {
         SeekPoint exact = seekPointAt(index);
         return new SeekPoints(exact, exact);
      }
      // Take entries at frames 0, 30 and 60 and a time at frame 45: if the search returns entry 1,
      // the pair is frames 30 and 60. Past the last entry, both points are the last entry.
      SeekPoint before = seekPointAt(index);
      int next = index + 1;
      if (next < entryCount) {
         return new SeekPoints(before, seekPointAt(next));
      }
      return new SeekPoints(before, before);
   }
}
