package unnamed;

import java.io.ByteArrayOutputStream;

/** Writes protobuf wire data (CodedOutputStream); adapter is the field writer that nested writes go through. */
public final class CodedWriter {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Object adapter;

    /** Writes a field tag: (field number << 3 | wire type) as a varint. */
    public void writeTag(int fieldNumber, int wireType) {
        int value = fieldNumber << 3 | wireType;
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
