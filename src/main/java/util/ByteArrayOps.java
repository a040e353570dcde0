/*
 * Gives the settings screens their own names for offsets into ChargeScheduleFormatter's dataTable,
 * plus thin wrappers over its static copy, compare, checksum and clear helpers. Simple timers take
 * four 2-byte fields at block offsets 0, 2, 4 and 6, with the flag at 8 and the keys at 9 and 11.
 * The unit version takes 10 bytes, with its two numbers at offsets 10 and 11. Offsets are relative
 * to block constants, so moving a block in ChargeScheduleFormatter moves every name with it.
 */
package util;

import app.schedule.ChargeScheduleFormatter;

import static app.schedule.ChargeScheduleFormatter.*;

/**
 * Byte helpers and the settings screens' names for fields of the state table (laid out in
 * ChargeScheduleFormatter). All buffers here are the live table.
 */
public class ByteArrayOps {
    /**
     * All eight names refer to the one dataTable array, so a write through any of them is seen
     * through all the others.
     */
    public static final byte[] settings = dataTable, key = dataTable, sendBuffer = dataTable, vehicleBuffer = dataTable,
            vehicleSettings = dataTable, vehicleStatus = dataTable, receivedData = dataTable, statusBytes = dataTable;

    // simple timers (2 bytes each, then the flag and the two keys)
    public static final int startHourOffset = simpleTimerBlock, startMinuteOffset = simpleTimerBlock + 2,
            endHourOffset = simpleTimerBlock + 4, endMinuteOffset = simpleTimerBlock + 6,
            timerFlagOffset = simpleTimerBlock + 8, keyOffsetA = simpleTimerBlock + 9, keyOffsetB = simpleTimerBlock + 11;

    // charge schedule: the payload of the 33-byte charge frame (range A, minute, ranges B-E, hour, the week)
    public static final byte packetStart = headerOut, packetType = typeCommand, packetCommand = codeChargeSchedule;
    /**
     * The charge payload starts at chargeFrameBlock: range A at +0, minute at +2, ranges B to E at
     * +3, +5, +7 and +9, and hour at +11. The day fields alias the formatter's start and end hour
     * and minute indices.
     */
    public static final short rangeAIndex = chargeFrameBlock, minuteIndex = chargeFrameBlock + 2,
            rangeBIndex = chargeFrameBlock + 3, rangeCIndex = chargeFrameBlock + 5, rangeDIndex = chargeFrameBlock + 7,
            rangeEIndex = chargeFrameBlock + 9, hourIndex = chargeFrameBlock + 11, dayTimesAIndex = startHourIndex,
            dayFlagsAIndex = startMinuteIndex, dayTimesBIndex = endHourIndex, dayFlagsBIndex = endMinuteIndex;
    /**
     * chargeModeIndex is the same byte as hourIndex, and the two timer fields are the first two
     * bytes of chargeFlagsBlock.
     */
    public static final int chargeModeIndex = hourIndex, currentIndex = remainTimeIndex,
            chargeFlagIndex = ChargeScheduleFormatter.chargeFlagIndex, timerFlagIndex = chargeFlagsBlock,
            timerStateIndex = chargeFlagsBlock + 1;
    /** The day of the charge timer's first row (Monday; days count from 0 = Sunday). */
    public static final byte todayIndex = 1;

    // climate schedule: the payload of the 20-byte climate frame (on, off, hold, mode, start, stop)
    public static final byte frameHeader = headerOut, frameSource = typeCommand, frameTarget = codeClimateSchedule;
    /**
     * The climate payload starts at climateFrameBlock: day at +0, temperature at +2, fan at +4,
     * mode at +6, timer at +7 and week at +12.
     */
    public static final int dayIndex = climateFrameBlock, tempIndex = climateFrameBlock + 2,
            fanIndex = climateFrameBlock + 4, modeIndex = climateFrameBlock + 6, timerIndex = climateFrameBlock + 7,
            weekIndex = climateFrameBlock + 12;
    public static final int stateIndex = climateFlagsBlock, remoteStateIndex = climateFlagsBlock + 1,
            timerSetIndex = climateFlagsBlock + 2, modeSupportIndex = climateFlagsBlock + 3,
            remainingSecondsIndex = profileDataIndex;
    /** The day of the climate timer's first row: Monday (days count from 0 = Sunday, as its rows' labels are written). */
    public static final int weekdayOffset = 1;

    // unit versions: a 10-character version, then the two version numbers
    public static final int versionValue = versionBlock, primaryIndex = versionBlock + 10,
            secondaryIndex = versionBlock + 11;

    public static void copy(byte[] dst, int dstOffset, byte[] src, int srcOffset, int count) {
        copyRegion(dst, dstOffset, src, srcOffset, count);
    }

    public static boolean matches(byte[] a, int aOffset, byte[] b, int bOffset, int count) {
        return regionEquals(a, aOffset, b, bOffset, count);
    }

    public static byte checksum(byte[] frame) {
        return computeChecksum(frame);
    }

    /** Sets count bytes from offset to zero. */
    public static void fill(byte[] buffer, int offset, int count) {
        clearRegion(buffer, offset, count);
    }

    /**
     * Zeroes count bytes exactly as fill does; it writes no other value.
     */
    public static void put(byte[] buffer, int offset, int count) {
        fill(buffer, offset, count);
    }
}
