/*
 * Gives the schedule screens several names for each RemoteSettings packing helper, so different
 * screens reach the same code for the same field. Every get or read name over a block calls the
 * matching readBlock, and every set or write name calls the matching writeBlock. Day, slot and
 * array length are not checked here; they go through as given. The int list and matrix names
 * forward to the RemoteSettings int helpers, and only the layout-direction test does work of its
 * own.
 */
package util;

import android.content.Context;
import android.view.View;

import app.schedule.RemoteSettings;

/**
 * The settings screens' names for the RemoteSettings field helpers. Week fields pack the 7 days:
 * hours in 5 bytes (5 bits a day), minutes / 10 in 3 bytes (3 bits), 2-bit values in 2 bytes; the
 * simple timers pack 4 hours (5 bits) or 4 minute steps (3 bits) in 2 bytes.
 */
public class TimeFormatter {
    /** Set to show fixed version texts. */
    public static boolean overrideVersions;

    /** Time of day from an hour and real minutes. */
    public static String formatTime(Context context, int hour, int minute) {
        // The minute argument is real minutes, so a stored minutes / 10 value must be multiplied
        // by 10 first; ClimateTest stores 3 and compares against formatTime(editor, 7, 30).
        return RemoteSettings.formatHour(context, hour, minute);
    }

    /** Whether times are laid out left to right. */
    public static boolean isTimeLtr(Context context) {
        // Compares the configuration's layout direction with LAYOUT_DIRECTION_LTR, so a
        // right-to-left locale gives false; isTimeLeftAligned returns the same answer.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    public static boolean isTimeLeftAligned(Context context) {
        return isTimeLtr(context);
    }

    /** Which version byte belongs to the unit: the primary one for units of the newer protocol. */
    public static boolean isPrimary() {
        // Returns RemoteSettings.infoUpdateRequested as it stands; nothing here sets it.
        return RemoteSettings.infoUpdateRequested;
    }

    // 5-bit hours of the week (5 bytes) and 3-bit minutes (3 bytes)
    public static short getDayHour(int day, byte[] data) {
        // The tests use day 0 for Sunday through 6 for Saturday; a 5-bit field holds 0 to 31, and
        // ClimateTest stores 31, all ones, for a day with no time.
        return RemoteSettings.readBlock1(day, data);
    }

    /**
     * The 3-bit field counts tens of minutes, so 3 means :30, and 7 is the all-ones value
     * ClimateTest writes for an unset day.
     */
    public static short getDayMinute(int day, byte[] data) {
        return RemoteSettings.readBlock2(day, data);
    }

    /**
     * getTimerHour and getTimerMinute read the same week blocks as getDayHour and getDayMinute and
     * only widen the short result to int.
     */
    public static int getTimerHour(int day, byte[] data) {
        return RemoteSettings.readBlock1(day, data);
    }

    public static int getTimerMinute(int day, byte[] data) {
        return RemoteSettings.readBlock2(day, data);
    }

    /**
     * The writers change the caller's array in place and return nothing; the value is a short, so
     * callers cast literals, as ClimateTest does with (short) 7.
     */
    public static void setDayHour(int day, short value, byte[] data) {
        RemoteSettings.writeBlock1(day, value, data);
    }

    public static void setDayMinute(int day, short value, byte[] data) {
        RemoteSettings.writeBlock2(day, value, data);
    }

    public static void setTimerHour(int day, short value, byte[] data) {
        RemoteSettings.writeBlock1(day, value, data);
    }

    public static void setTimerMinute(int day, short value, byte[] data) {
        RemoteSettings.writeBlock2(day, value, data);
    }

    // 2-bit values of the week (2 bytes)
    public static short getDayPreset(int day, byte[] data) {
        // getDayPreset and getDayMode both read block 3, so a day's preset and its mode are one
        // 2-bit field under two names; ClimateTest puts Monday on preset 1 through setDayPreset.
        return RemoteSettings.readBlock3(day, data);
    }

    // the climate timer's three start times, packed as the simple timers are
    public static int getPresetHour(int day, byte[] data) {
        // Reads simple-timer blocks 4 and 5, the ones readHour and readMinuteSlot read, with the
        // preset number used as the slot.
        return RemoteSettings.readBlock4(day, data);
    }

    public static int getPresetMinute(int day, byte[] data) {
        return RemoteSettings.readBlock5(day, data);
    }


    public static short getDayMode(int day, byte[] data) {
        return RemoteSettings.readBlock3(day, data);
    }

    /**
     * setDayPreset, setDayMode and setTimerMode all write block 3; setTimerMode takes its day as a
     * byte, which widens to int for the call.
     */
    public static void setDayPreset(int day, short value, byte[] data) {
        RemoteSettings.writeBlock3(day, value, data);
    }

    public static void setDayMode(int day, short value, byte[] data) {
        RemoteSettings.writeBlock3(day, value, data);
    }

    public static void setTimerMode(byte day, short value, byte[] data) {
        RemoteSettings.writeBlock3(day, value, data);
    }

    // simple timers: 5-bit hours and 3-bit minutes, 4 to the 2 bytes
    public static short readHour(int slot, byte[] data) {
        // readHour, getHour and getScheduleHour are one call to readBlock4 and differ only in
        // returning short or int; ClimateTest writes hour 7 into slot 1 of a 2-byte array through
        // writeHour.
        return RemoteSettings.readBlock4(slot, data);
    }

    public static int getHour(int slot, byte[] data) {
        return RemoteSettings.readBlock4(slot, data);
    }

    public static int getScheduleHour(int slot, byte[] data) {
        return RemoteSettings.readBlock4(slot, data);
    }

    /**
     * Minute slots hold tens of minutes as the week blocks do: ClimateTest writes 3 into slot 1
     * for 7:30.
     */
    public static short readMinuteSlot(int slot, byte[] data) {
        return RemoteSettings.readBlock5(slot, data);
    }

    public static int getMinute(int slot, byte[] data) {
        return RemoteSettings.readBlock5(slot, data);
    }

    public static int getScheduleMinute(int slot, byte[] data) {
        return RemoteSettings.readBlock5(slot, data);
    }

    public static void writeHour(int slot, short value, byte[] data) {
        RemoteSettings.writeBlock4(slot, value, data);
    }

    public static void setHour(int slot, short value, byte[] data) {
        RemoteSettings.writeBlock4(slot, value, data);
    }

    public static void writeMinuteSlot(int slot, short value, byte[] data) {
        RemoteSettings.writeBlock5(slot, value, data);
    }

    public static void setMinute(int slot, short value, byte[] data) {
        RemoteSettings.writeBlock5(slot, value, data);
    }

    // day bits
    public static boolean isDayEnabled(int day, byte mask) {
        // Only reads mask and leaves it unchanged; applyFlag is the way to set or clear a day's
        // bit.
        return RemoteSettings.isBitSet(day, mask);
    }

    public static boolean isTimerEnabled(byte day, byte mask) {
        return RemoteSettings.isBitSet(day, mask);
    }

    /**
     * The mask comes as an array so that RemoteSettings.setDayBit can set or clear the day's bit
     * in the caller's copy.
     */
    public static void applyFlag(int day, boolean enabled, byte[] mask) {
        RemoteSettings.setDayBit(day, enabled, mask);
    }

    // ints stored big-endian, 4 bytes each
    public static void readArray(byte[] data, int offset, int[] values, int count) {
        // readArray and readInts fill values from data starting at offset; at 4 bytes each, count
        // 3 from offset 10 reads bytes 10 to 21.
        RemoteSettings.readIntList(data, offset, values, count);
    }

    public static void readInts(byte[] data, int offset, int[] values, int count) {
        RemoteSettings.readIntList(data, offset, values, count);
    }

    public static void packTimes(byte[] data, int offset, int[] values, int count) {
        RemoteSettings.readIntList(data, offset, values, count);
    }

    /**
     * writeArray, writeInts and writeTimes go the other way, storing count ints from values into
     * data from offset onward.
     */
    public static void writeArray(byte[] data, int offset, int[] values, int count) {
        RemoteSettings.writeIntList(data, offset, values, count);
    }

    public static void writeInts(byte[] data, int offset, int[] values, int count) {
        RemoteSettings.writeIntList(data, offset, values, count);
    }

    public static void writeTimes(byte[] data, int offset, int[] values, int count) {
        RemoteSettings.writeIntList(data, offset, values, count);
    }

    /**
     * readTable and readMatrix are one call to readIntMatrix, and writeTable and writeMatrix one
     * call to writeIntMatrix, with data, offset, rows and cols passed through unchanged.
     */
    public static void readTable(byte[] data, int offset, int[][] values, int rows, int cols) {
        RemoteSettings.readIntMatrix(data, offset, values, rows, cols);
    }

    public static void readMatrix(byte[] data, int offset, int[][] values, int rows, int cols) {
        RemoteSettings.readIntMatrix(data, offset, values, rows, cols);
    }

    public static void writeTable(byte[] data, int offset, int[][] values, int rows, int cols) {
        RemoteSettings.writeIntMatrix(data, offset, values, rows, cols);
    }

    public static void writeMatrix(byte[] data, int offset, int[][] values, int rows, int cols) {
        RemoteSettings.writeIntMatrix(data, offset, values, rows, cols);
    }
}
