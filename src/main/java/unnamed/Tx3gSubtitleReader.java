/*
 * Decodes one tx3g sample into a single cue with unset start and duration and hands it to the
 * consumer, or hands over an empty cue list when the text is empty.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Reads 3GPP timed text (tx3g) samples: a 16-bit text length, then the text (UTF-8, or UTF-16 with its byte order mark). */
public final class Tx3gSubtitleReader implements CueBoxParser {
    public final List initializationData;

    public Tx3gSubtitleReader(List initializationData) {
        this.initializationData = initializationData;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        ByteReader reader = new ByteReader();
        // Limiting the reader at offset + length makes bytesLeft count only this sample's bytes,
        // so the length check below cannot pass on bytes that belong to later data in the array.
        reader.reset(offset + length, bytes);
        reader.setPosition(offset);
        InputChecks.checkInput("Unexpected subtitle format.", reader.bytesLeft() >= 2);
        int textLength = reader.readUnsignedShort();
        InputChecks.checkInput("Unexpected subtitle format.", textLength <= reader.bytesLeft());
        String text = "";
        if (textLength > 0) {
            byte[] raw = new byte[textLength];
            reader.readBytes(raw, 0, textLength);
            // A first byte of 0xFE or 0xFF is taken as a UTF-16 byte order mark, so FE FF 00 41
            // decodes to "A"; any other text decodes as UTF-8.
            Charset charset = textLength >= 2 && ((raw[0] & 0xFF) == 0xFE || (raw[0] & 0xFF) == 0xFF)
                    ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
            text = new String(raw, charset);
        }
        CueStyle cue = new CueStyle();
        cue.text = text;
        consumer.accept(new TimedCues(Defaults.TIME_UNSET, Defaults.TIME_UNSET,
                text.isEmpty() ? Collections.emptyList() : Collections.singletonList(cue.build())));
    }
}
