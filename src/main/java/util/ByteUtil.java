/*
 * Every method forwards to FrameTableReader, so getValue, readByte and toByte return the same byte
 * for the same index, and toBytes reads count bytes starting at index.
 */
package util;

import app.command.FrameTableReader;

/** Reads from the live state table. */
public class ByteUtil {

    public static byte getValue(int index) {
        return FrameTableReader.readByte(index);
    }

    public static byte readByte(int index) {
        return FrameTableReader.readByte(index);
    }

    public static byte toByte(int index) {
        return FrameTableReader.readByte(index);
    }

    public static byte[] toBytes(int index, int count) {
        return FrameTableReader.readBytes(index, count);
    }
}
