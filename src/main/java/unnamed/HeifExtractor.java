/*
 * Walks the top-level boxes of a file until it finds one box type, then hands further parsing to a
 * SampleExtractor whose input and output wrappers carry that box's payload offset. read runs a
 * state machine. STATE_HEAD reads 8- or 16-byte box headers and, on the matching type, declares an
 * image/heic track. STATE_UNKNOWN skips a box payload, STATE_HEIF sniffs the payload, and
 * STATE_FINISHED forwards each read. End of input before a match, or a failed sniff, ends tracks
 * with an unseekable map, after which read returns -1.
 */
package unnamed;

import java.util.Objects;

/**
 * Extracts media data from HEIF containers.
 */
public final class HeifExtractor implements Extractor {

  private static final int STATE_HEAD = 0;
  private static final int STATE_UNKNOWN = 1;
  private static final int STATE_HEIF = 2;
  private static final int STATE_FINISHED = 3;
  /**
   * Terminal state: read returns -1 without touching the input.
   */
  private static final int STATE_FINISHED_ALL = 4;

  /**
   * Parsing
   */
  public final ByteReader headerBuffer = new ByteReader(16);

  public ExtractorOutput output;
  public int state = STATE_HEAD;
  public long boxSize;
  public int boxType;
  /**
   * Bytes of the current header already read; 0 means the next pass through STATE_HEAD starts a
   * new header, and 16 means an extended size was read.
   */
  public int headerSize;

  /**
   * Start of the embedded stream, or -1 if not found yet.
   */
  public long metaOffset = -1;

  /** For HEIF */
  public SampleExtractor sampleExtractor;

  public OffsetInput inputWrapper;
  public DataSource input;


  @Override
  public boolean sniff(DataSource input) {
    return Sniffer.sniff(input, true);
  }

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
  }

  @Override
  public void seek(long position, long timeUs) {
    // Only a seek to 0 rewinds the box walk; metaOffset and the sample extractor are discarded so
    // the file is scanned afresh.
    if(position == 0) {
      state = STATE_HEAD;
      headerSize = 0;
      metaOffset = -1;
      clearSample();
    } else if(state == STATE_FINISHED) {
      sampleExtractor.seek(position, timeUs);
    }
  }

  @Override
  public void release() {
    clearSample();
  }

  private void clearSample() {
    if(sampleExtractor != null) {
      sampleExtractor = null;
    }
  }

  @Override
  public int read(
      DataSource input, PositionHolder seekPosition) throws
      ExceptionUtils {
    // break and continue both loop back here, so states keep advancing until a branch returns.
    while (true) {
      switch (state) {
        case STATE_HEAD:
          if (headerSize == 0) {
            // Read box header.
            if (!input.readFullyOrEnd(headerBuffer.data, 0, 8, true)) {
              output.endTracks();
              output.seekMap(new UnseekableMap(Defaults.TIME_UNSET));
              state = STATE_FINISHED_ALL;
              return -1;
            }
            headerSize = 8;
            headerBuffer.setPosition(0);
            // The 32-bit size is read unsigned, so values above 2^31 stay positive in the long.
            boxSize = headerBuffer.readUnsignedInt();
            boxType = headerBuffer.readInt();
          }

          // After the two 4-byte reads headerBuffer sits at position 8, so readLong takes bytes 8
          // to 15 and headerSize becomes 16.
          if (boxSize == 1) {
            // Read the extended size.
            input.readFully(headerBuffer.data, 8, 8);
            headerSize += 8;
            boxSize = headerBuffer.readLong();
          }

          // Only this box type is descended into; every other box is skipped whole in
          // STATE_UNKNOWN.
          if (boxType == 1836086884) {
            long itemOffset = input.getPosition();
            // metaOffset is the first payload byte: a box whose 8-byte header starts at 100 gives
            // 108, and the box start passed below is 108 - 8 = 100.
            metaOffset = itemOffset;
            // Publish the position of the embedded stream, then continue parsing inside it.
            SegmentIndex data = new SegmentIndex(0L, itemOffset - headerSize, Defaults.TIME_UNSET,
                itemOffset, boxSize - headerSize);

            TrackOutput output = this.output.track(1024, 4);
            ImageBuilder builder = new ImageBuilder();
            builder.sampleMimeType = FormatDetector.normalizeMimeType("image/heic");
            builder.metadata = new Menu(new MetadataEntry[] { data });
            LogFormat.attachFormat(builder, output);

            state = STATE_HEIF;

            continue;
          }

          state = STATE_UNKNOWN;
          break;
        case STATE_UNKNOWN:
          // Skips the payload only, since headerSize bytes were already consumed; for example,
          // boxSize 40 with an 8-byte header skips 32.
          long skipAmount = boxSize - headerSize;
          input.skipFully((int) skipAmount);
          headerSize = 0;
          state = STATE_HEAD;
          break;
        case STATE_HEIF:
          if (sampleExtractor == null) {
            sampleExtractor = new SampleExtractor(SampleExtractor.DEFAULT_FACTORY, 8);
          }
          inputWrapper = new OffsetInput(input, metaOffset);

          if (sampleExtractor.sniff(inputWrapper)) {
            sampleExtractor.init(new OffsetOutput(metaOffset, Objects.requireNonNull(output)));
            
            state = STATE_FINISHED;
          } else {
            output.endTracks();
            output.seekMap(new UnseekableMap(Defaults.TIME_UNSET));
            state = STATE_FINISHED_ALL;
            return -1;
          }
          continue;
        case STATE_FINISHED:
          // this.input is null on the first entry, so the wrapper is rebuilt then, and again
          // whenever the caller passes a different DataSource.
          if (inputWrapper == null || input != this.input) {
            this.input = input;
            inputWrapper = new OffsetInput(input, metaOffset);
          }

          int currentVal = this.sampleExtractor.read(inputWrapper, seekPosition);
          if (currentVal == 1) {
            // Adding metaOffset shifts a requested seek position by the payload start; for
            // example, 50 becomes 158 when metaOffset is 108.
            seekPosition.position += metaOffset;
          }
          return currentVal;
        case STATE_FINISHED_ALL:
          return -1;
        default:
          // Reached only if state holds a value other than the five constants.
          io.sentry.ThrowHelpers.unexpectedBranch();
          return 0;
      }
    }
  }
}
