/*
 * Recognises and reads a raw AC-3 stream. sniff peeks past any leading tags, then accepts the
 * input only after four sync frames in a row, each found by jumping the size decoded from the
 * previous header. init declares one track with an unseekable map, and read then feeds chunks to
 * the shared Ac3Reader. The started flag restarts the reader's clock at zero on the first chunk
 * after construction or a seek.
 */
package unnamed;

public final class Ac3Extractor implements Extractor {
    public final Ac3Reader ac3Reader;
    public final ByteReader scratch;
    public boolean started;

    public Ac3Extractor() {
        this.ac3Reader = new Ac3Reader("audio/ac3");
        this.scratch = new ByteReader(2786);
    }

    @Override
    public final boolean sniff(DataSource input) {
        ByteReader scratch = new ByteReader(10);
        int startPos = 0;
        while(true) {
            byte[] data = scratch.data;
            input.peekFully(data, 0, 10, false);
            scratch.setPosition(0);
            // skip over any leading ID3 tags
            if (scratch.readInt24() != 4801587) {
                // The peek is reset to zero and moved to startPos, the first byte after all
                // skipped tags.
                input.peekPosition = 0;
                input.advancePeekPosition(startPos, false);
                int validFrames = 0;
                int headerPosition = startPos;
                while (true) {
                    input.peekFully(scratch.data, 0, 6, false);
                    scratch.setPosition(0);
                    // 2935 is the AC-3 sync word
                    if (scratch.readUnsignedShort() != 2935) {
                        input.peekPosition = 0;
                        headerPosition++;
                        // A mismatch restarts the count one byte further on, but scanning gives up
                        // once candidates lie 8192 or more bytes past startPos.
                        if (headerPosition - startPos < 8192) {
                            input.advancePeekPosition(headerPosition, false);
                            validFrames = 0;
                            continue;
                        }
                    } else {
                        if (++validFrames >= 4) {
                            return true;
                        }

                        byte[] header = scratch.data;
                        int frameSize;
                        if (header.length < 6) {
                            frameSize = -1;
                        } else if ((header[5] & 248) >> 3 > 10) {
                            frameSize = (((header[2] & 7) << 8 | header[3] & 255) + 1) * 2;
                        } else {
                            byte sizeCode = header[4];
                            frameSize = ModuleScheduler.getAc3SyncframeSize((sizeCode & 192) >> 6, sizeCode & 63);
                        }

                        if (frameSize != -1) {
                            // The six header bytes are already peeked, so only the rest of the
                            // frame is skipped to reach the next expected sync word.
                            frameSize -= 6;
                            input.advancePeekPosition(frameSize, false);
                            continue;
                        }
                    }
                    return false;
                }
            }

            // Bytes 6 to 9 hold the tag length; startPos also counts the 10 peeked bytes, while
            // the peek advances only by the length.
            scratch.skip(3);
            int tagLength = scratch.readSynchsafeInt();
            startPos += tagLength + 10;
            input.advancePeekPosition(tagLength, false);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.started = false;
        this.ac3Reader.reset();
    }

    @Override
    public final int read(DataSource input, PositionHolder seekPosition) throws ParserException, ExtractorException, SeekException, EndOfStreamException, CancelledException, DataSourceException {
        int bytesRead = input.read(this.scratch.data, 0, 2786);
        // -1 from the source ends extraction; 0 asks to be called again.
        if (bytesRead == -1) {
            return -1;
        } else {
            this.scratch.setPosition(0);
            this.scratch.setLimit(bytesRead);
            if (!this.started) {
                this.ac3Reader.timeUs = 0L;
                this.started = true;
            }

            this.ac3Reader.consume(this.scratch);
            return 0;
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        IdGenerator idGenerator = new IdGenerator(0, 1);
        this.ac3Reader.createTracks(output, idGenerator);
        output.endTracks();
        output.seekMap(new UnseekableMap(Defaults.TIME_UNSET));
    }

    @Override
    public final void release() {
    }
}
