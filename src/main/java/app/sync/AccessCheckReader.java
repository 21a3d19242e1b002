/*
 * Reads the answer sequentially from one ByteBuffer in whatever byte order it has. Every method
 * advances the shared position, so calls must follow the layout: skipHeader, skipSection,
 * readCode, readCount, then getRecord once per record.
 */
package app.sync;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The access-check answer: a header and a section, each an int length and its bytes, then the
 * code (a short), a count (an int) and that many records, each a name and a value (a short
 * length and UTF-8 bytes each).
 */
public final class AccessCheckReader {
    private final ByteBuffer buffer;

    private AccessCheckReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static AccessCheckReader of(ByteBuffer buffer) {
        return new AccessCheckReader(buffer);
    }

    public void skipHeader() {
        // position() is read before getInt moves it, so position 0 with a length of 10 ends at 14,
        // past the int and its bytes.
        buffer.position(buffer.position() + 4 + buffer.getInt());
    }

    public short readCode() {
        return buffer.getShort();
    }

    public void skipSection() {
        skipHeader();
    }

    public int readCount() {
        return buffer.getInt();
    }

    /** Records are read in order: i is the next record's index. */
    public ConfigRecord getRecord(int i) {
        // Java evaluates arguments left to right, so the first string read is the name.
        return new ConfigRecord(text(), text());
    }

    private String text() {
        // A signed short length allows at most 32767 bytes per string.
        byte[] bytes = new byte[buffer.getShort()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
