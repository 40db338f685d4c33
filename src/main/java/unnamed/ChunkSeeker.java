/*
 * Seeker that builds a FLAC seek map from its source and start offset, and turns each seek into
 * one pending byte position. startSeek stores an entry from the seek table's positions; the next
 * read hands it out once in encoded form, then reports -1 until another seek. The four-argument
 * constructor sets every field directly, while the two-argument one sets only the start and a
 * position offset from it.
 */
package unnamed;

public final class ChunkSeeker implements Seeker {
   public Object seekTable;
   public Object source;
   public long startPosition;
   public long position;

   public ChunkSeeker(long dataStartPosition, int initialPosition) {
      Preconditions.checkState(this.source == null);
      this.startPosition = dataStartPosition;
      // Position is relative to the data start: start 1000 and offset 24 give position 1024.
      this.position = dataStartPosition + (long) initialPosition;
   }

   @Override
   public final PositionMap createSeekMap() {
      // Refuses to build the map while the start offset is -1.
      Preconditions.checkState(this.startPosition != -1L);
      return new FlacSeekMap((Track) this.source, this.startPosition, 1);
   }

   /**
    * Returns a one-shot target encoded as -(position + 2), then marks it used with -1. Example:
    * position 100 yields -102. Later calls return -1 until startSeek runs.
    */
   @Override
   public final long read(DataSource input) {
      long currentOffset = this.position;
      if (currentOffset >= 0L) {
         this.position = -1L;
         return -(currentOffset + 2L);
      } else {
         return -1L;
      }
   }

   @Override
   public final void startSeek(long timestampUs) {
      long[] times = ((FlacSeekTable) this.seekTable).positions;
      // Searches the table positions with the requested timestamp and stores the entry at the
      // found index as the position read will return.
      int index = Defaults.binarySearchFloor(times, timestampUs, true);
      this.position = times[index];
   }

   public ChunkSeeker(String source, byte[] seekTable, long startPosition, long position) {
      this.source = source;
      this.seekTable = seekTable;
      this.startPosition = startPosition;
      this.position = position;
   }

   public ChunkSeeker() {
   }
}
