/*
 * Reads ChargeScheduleFormatter.dataTable by index and copies ranges out of it. Packed week fields
 * and car-setting rows are handed to RemoteSettings for decoding. Several methods are plain
 * aliases of readByte or readBytes and differ only in name.
 */
package app.command;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import java.util.Arrays;

/** Reads the live state table. Week fields hold 7 days packed: hours in 5 bytes (5 bits a day), minutes in 3 (3 bits, tens). */
public class FrameTableReader {

    /**
     * No bounds check beyond Java's own: an index outside 0..427 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte readByte(int index) {
        return ChargeScheduleFormatter.dataTable[index];
    }

    public static byte readStatusByte(int index) {
        return readByte(index);
    }

    public static byte getQ3Byte(int index) {
        return readByte(index);
    }

    public static byte getByte(int index) {
        return readByte(index);
    }

    public static byte[] readBytes(int index, int count) {
        // Returns a copy, so changing it does not change the table. Per copyOfRange, a range
        // running past index 427 comes back zero-padded.
        return Arrays.copyOfRange(ChargeScheduleFormatter.dataTable, index, index + count);
    }

    public static byte[] readBlock(short index, int count) {
        return readBytes(index, count);
    }

    /** Hour of a day (24 or more: none). */
    public static int readHour(int index, int day) {
        // Hands the 5 packed hour bytes starting at index to RemoteSettings.readBlock1, which
        // picks out the day's bits.
        return RemoteSettings.readBlock1(day, readBytes(index, 5));
    }

    /** Minutes / 10 of a day (6 or more: none). */
    public static int readMinute(int index, int day) {
        return RemoteSettings.readBlock2(day, readBytes(index, 3));
    }

    public static int findScheduleHour(int index, int day) {
        return readHour(index, day);
    }

    public static int findScheduleMinute(int index, int day) {
        return readMinute(index, day);
    }

    /** The value the unit reported for car setting fid. */
    public static int getTableValue(int fid) {
        // Column 1 of the fid row holds the reported value. Column 0 is the allowed-values mask
        // that hasBit reads.
        return RemoteSettings.lookupRows2[fid][1];
    }

    /** Whether value i is allowed for car setting fid (no mask reported: all are). */
    public static boolean hasBit(int fid, int i) {
        int mask = RemoteSettings.lookupRows2[fid][0];
        // Bit i of the mask decides. For example, mask 5 gives 5 >> 2 & 1 = 1, so value 2 is
        // allowed, but 5 >> 1 & 1 = 0, so value 1 is not.
        return mask == 0 || (mask >> i & 1) == 1;
    }

    public static boolean checkFlag(int fid) {
        return RemoteSettings.isActiveSlot(fid);
    }

    public static boolean isKeyTableValid() {
        return RemoteSettings.hasValidKey();
    }
}
