/*
 * Keeps one push-table row; the constructor narrows offset to a short and length to a byte,
 * keeping only their low bits.
 */
package app.schedule;

/** One row of the push table: a push with this code carries {@code length} bytes for the state table at {@code offset}. */
public class FrameEntry {
    public final byte code;
    public byte length;
    public short offset;

    FrameEntry(byte code, int offset, int length) {
        this.code = code;
        this.offset = (short) offset;
        // A length of 200, for example, is stored as the byte -56.
        this.length = (byte) length;
    }
}
