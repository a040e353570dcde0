/*
 * Keeps the one live byte table of unit state, a backup copy of the same layout, and the frame
 * constants both sides share. Pushes land in dataTable at the region findEntry gives for their
 * code. The take-over methods copy regions into backupBuffer, and the restore methods copy
 * schedule regions back. The schedule readers go through FrameTableReader and RemoteSettings to
 * decode the packed week fields and format the next set day, and the date readers turn a 5-byte
 * date field into milliseconds. All state is static, so every caller reads and changes the same
 * arrays.
 */
package app.schedule;

import android.content.Context;

import app.command.FrameTableReader;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The state table of the car unit and the frame constants, defined once here for the app and for the
 * car-unit stand-in.
 *
 * <p>Frames are {@code [H][L][T][C][payload x (L-3)][K]}, K being the low byte of the sum of all bytes
 * before it (over the plain bytes). The unit pushes {@code [headerMain, L, typeCommand, C, payload, K]};
 * {@link #findEntry} gives, for each push code C, the region of the table the payload is copied to, and
 * the payload must be exactly that long. Every index below lies in one region (or in the app-side part
 * after them); fields the code shows to be one field under two names share an offset (see the aliases).
 * The command codes are proposals; they only have to agree between the app and the unit.
 *
 * <p>{@code dataTable} is the live table, written by pushes and demo edits; {@code stateBuffer},
 * {@code receivedData}, {@code storedData}, {@code frameData} and {@code scheduleData} are the same array.
 * {@code backupBuffer} has the same layout and holds the settings last taken over from the live table.
 * The settings screens' names for the bytes inside the blocks below are in util.ByteArrayOps.
 */
public class ChargeScheduleFormatter {
    // frame bytes
    public static final byte headerMain = 0x6F, headerShort = 0x3F, headerSetup = 0x2F;
    /**
     * headerOut and codeC lie above 0x7F, so they need the byte cast and are negative as Java
     * bytes. codeG has the same value as headerShort.
     */
    public static final byte headerOut = (byte) 0xF6, codeC = (byte) 0xF2, codeH = (byte) 0xF3, codeG = headerShort;
    /**
     * One of these goes in each frame's third byte: typeCommand for commands and pushes, typeAck
     * for answers.
     */
    public static final byte typeCommand = 0, typeAck = 1;
    /**
     * Further names for headerOut and typeCommand that carry the same values.
     */
    public static final byte frameHeader = headerOut, frameTarget = typeCommand;
    public static final int commandLimit = 0x60, ackCodeLimit = 0x60;
    /**
     * Result byte carried as the payload of an ack; resultOk (0) is the only success value.
     */
    public static final byte resultOk = 0, resultUnchanged = 1, resultBadLength = 2, resultUnknownCommand = 3,
            resultBadFrame = 4, resultBadCode = 5, resultBadChecksum = 6;

    // codes of the unit's pushes
    public static final byte cmdSyncFirst = 0x02, cmdSyncSecond = 0x03, cmdSyncThird = 0x04, cmdSyncExtended = 0x05,
            cmdGroupOne = 0x06, cmdGroupTwo = 0x07, cmdGroupThree = 0x08, cmdGroupFour = 0x09,
            cmdScheduleCheck = 0x0A, cmdSlotTable = 0x0B, cmdReload = 0x0C, cmdProfile = 0x0D, cmdProfileLegacy = 0x0E,
            cmdRefresh = 0x0F, cmdUpdate = 0x10, cmdNotify = 0x11, cmdLevel = 0x12, cmdMode = 0x13, cmdName = 0x14,
            cmdSelection = 0x15, cmdAlert = 0x16, cmdGlobal = 0x17, cmdTimerFirst = 0x18, cmdTimerSecond = 0x19,
            cmdTimerThird = 0x1A, cmdTimerFourth = 0x1B, cmdNotice = 0x1C;

    // codes of the phone's commands (the unit acks each with the same code); the two schedule frames
    // are also pushed back by the unit with their payload
    public static final byte cmdClock = 0x30, cmdRegister = 0x31, codeSync = 0x32, codeGain = 0x33, codeTimer = 0x34,
            codeExtended = 0x35, frameCommand = 0x36, codeClimateSchedule = 0x37, codeChargeSchedule = 0x38,
            codeChargeNow = 0x39, codeLevel = 0x3A, codeMask = 0x3B, codeSet = 0x3C, codeStop = 0x3D,
            codeReloadDone = 0x3E, codeFollowUp = 0x3F, codeUnregister = 0x40, cmdRetryFirst = 0x41,
            cmdRetrySecond = 0x42, cmdRetryThird = 0x43, cmdRetryFourth = 0x44, codeConfig = 0x45, codeQuery = 0x46,
            codeEcho = 0x47, codeResync = 0x48, codeHello = 0x49;
    // acks that close the wait dialog without a success state (the sync, and the refresh in the new protocol)
    public static final byte cmdQuietAck = codeSync, cmdQuietAckExtended = codeGain;
    // the command that gets the longer wait
    public static final byte slotLowerY0 = codeSet;

    // registration sync 1 (pushed as cmdSyncFirst)
    public static final int idStartIndex = 0, retryCountIndex = 17, pairingFlagIndex = 18, pairingStateIndex = 19,
            modelIndex = 20, linkStateIndex = 21;

    // registration sync 2 (pushed as cmdSyncSecond)
    public static final int syncFlagsIndex = 22, syncOptionsIndex = 23;

    // registration sync 3 (pushed as cmdSyncThird)
    public static final int offsetV2 = 24;

    // unit versions (extended sync) (pushed as cmdSyncExtended)
    public static final int versionBlock = 25, offsetLowerE3 = 37;

    // alarm (pushed as cmdGroupOne)
    public static final int offsetJ1 = 38, offsetI1 = 39;

    // climate error (pushed as cmdGroupTwo)
    public static final int offsetC1 = 46;

    // charge error; its first two bytes are the repeat key (pushed as cmdGroupThree)
    public static final int offsetLowerL2 = 47, groupThreeFirstIndex = 48, groupThreeSecondIndex = 49,
            groupThreeThirdIndex = 50, groupThreeFourthIndex = 51, sharedFirstIndex = 52, sharedSecondIndex = 53;

    // communication error (pushed as cmdGroupFour)
    public static final int offsetH1 = 54;

    // navigation schedule (pushed as cmdScheduleCheck)
    public static final int scheduleEnabledIndex = 55;

    // three car-setting slots (pushed as cmdSlotTable)
    public static final int slotTableIndex = 56;

    // reload request (pushed as cmdReload)
    public static final int reloadIndex = 63;

    // power supply (V2H) (pushed as cmdProfile)
    public static final int profileModeIndex = 64, profileFlagIndex = 65, profileDataIndex = 66;

    // power supply, older units (pushed as cmdProfileLegacy)
    public static final int offsetEvpsState = 68, offsetBatteryLevel = 69;

    // climate status (pushed as cmdRefresh)
    public static final int bitIndex = 70, timerActiveIndex = 71, timerPendingIndex = 72, switchStateIndex = 73,
            legacySwitchStateIndex = 74, blockFlagIndex = 75, climateModeIndex = 76, faultCodeIndex = 77,
            statusIndex = 79, durationIndex = 80, timeStepIndex = 81, operationModeIndex = 82, activeFlagIndex = 83,
            allModesIndex = 84, operatingFlagIndex = 85, timerFlagIndex = 86, syncFlagIndex = 87,
            syncStateIndex = 88, delaySettingIndex = 89, modeSettingIndex = 90, lockStateIndex = 91,
            subStateIndex = 92, wordValueIndex = 93, weekdayMaskIndex = 95, climateFlagsBlock = 102;
    /**
     * Lies inside the cmdRefresh region 70..105 like the ints around it. Typed short so it passes
     * to FrameTableReader.readBlock(short, int) without a cast.
     */
    public static final short updateTimeIndex = 97;

    // charge status (pushed as cmdUpdate)
    public static final int warmPlugIndex = 106, heaterTypeIndex = 107, heaterStateIndex = 108,
            warmRequestIndex = 109, chargeActiveIndex = 110, chargeStatusIndex = 111, plugStatusIndex = 112,
            connectedIndex = 113, chargeFlagIndex = 114, chargeResultIndex = 115, chargeStopIndex = 116,
            timerTypeIndex = 117, offsetLowerN2 = 118, chargeCommandIndex = 120, dateIndex = 121,
            batteryLevelIndex = 126, fullChargeIndex = 127, chargeFlagsBlock = 128;

    // car status (pushed as cmdNotify)
    public static final int offsetLowerY2 = 130, offsetLowerZ2 = 131, offsetLowerJ2 = 132, offsetY1 = 133,
            offsetP2 = 134, offsetL2 = 135, offsetLowerI2 = 136, offsetLowerA2 = 137, offsetT2 = 138, offsetF2 = 139,
            offsetG2 = 140, offsetH2 = 141, offsetI2 = 142, offsetJ2 = 143, offsetK2 = 144, offsetB2 = 145,
            offsetA2 = 146, offsetLowerG2 = 147, offsetLowerF3 = 148;

    // navigation level (pushed as cmdLevel)
    public static final int levelIndex = 155;

    // Wi-Fi reset result (pushed as cmdMode)
    public static final int modeIndex = 156;

    // unit name (pushed as cmdName)
    public static final int nameIndex = 157;

    // connection selection (pushed as cmdSelection)
    public static final int selectionTypeIndex = 189, selectionValueIndex = 190;

    // setup alert (pushed as cmdAlert)
    public static final int alertFlagIndex = 191;

    // unit settings (pushed as cmdGlobal)
    public static final int offsetV0 = 192, offsetW0 = 193, offsetLowerD3 = 194, offsetLowerH3 = 195, offsetN1 = 196,
            offsetP1 = 197, offsetP0 = 198, ANY_CONNECTION_OFFSET = 199, armStatusIndex = 200,
            connectionStatusIndex = 201, dataOffset = 202, bxStateIndex = 203, bxTypeIndex = 204, tableOffset = 205;

    // charge timers (pushed as cmdTimerFirst)
    public static final int timerModeIndex = 210, timerFlagsIndex = 211, timerDaysIndex = 212, timerTableIndex = 214,
            simpleTimerBlock = 234;

    // climate timers (pushed as cmdTimerSecond)
    public static final int scheduleHourIndex = 247, scheduleMinuteIndex = 252, baseMinute = 255,
            timerSlot2Offset = 258, timerSlot3Offset = 261, timerSlot4Offset = 264, timerSlot5Offset = 267,
            scheduleSlot1Offset = 270, slotStart = 274, scheduleSlot3Offset = 278, scheduleSlot4Offset = 282,
            scheduleSlot5Offset = 286;

    // power supply level (pushed as cmdTimerThird)
    public static final int timerThirdIndex = 290;

    // notice (pushed as cmdNotice)
    public static final int noticeIndex = 291;

    // climate schedule (payload of the 20-byte climate frame) (pushed as codeClimateSchedule)
    public static final int climateFrameBlock = 292;

    // charge schedule (payload of the 33-byte charge frame) (pushed as codeChargeSchedule)
    public static final int chargeFrameBlock = 307, startHourIndex = 319, startMinuteIndex = 324, endHourIndex = 327,
            endMinuteIndex = 332;

    // app-side fields (written by the app, not by pushes)
    public static final int syncLevelIndex = 335, optionBit0Index = 336, optionBit1Index = 337,
            optionBit2Index = 338, optionBit5Index = 339, optionBit6Index = 340, flagBit4Index = 341,
            flagBit5Index = 342, flagBit6Index = 343, offsetU0 = 345, offsetX0 = 346, offsetE2 = 347,
            offsetLowerX1 = 348, offsetQ1 = 349, offsetLowerC3 = 350, offsetO0 = 351, offsetV1 = 352,
            offsetLowerU1 = 353, offsetC2 = 354, offsetLowerT2 = 355, offsetS2 = 356, offsetLowerJ1 = 393,
            offsetLowerL1 = 396, offsetLowerN1 = 399, offsetLowerP1 = 402, offsetLowerR1 = 405, offsetY0 = 408,
            offsetLowerA1 = 412, offsetLowerC1 = 416, offsetLowerE1 = 420, offsetLowerG1 = 424;
    /**
     * Typed short so these pass to FrameTableReader.readBlock(short, int) without a cast. Like the
     * ints above, they index the app-side part from 335 up, which no push writes.
     */
    public static final short secondaryOffset = 344, offsetR1 = 357, offsetS1 = 362, offsetT1 = 365, offsetU1 = 370,
            offsetW1 = 373, offsetX1 = 378, offsetLowerP2 = 381, offsetLowerQ2 = 383, offsetLowerR2 = 385,
            offsetLowerS2 = 387, offsetLowerV2 = 389, offsetLowerW2 = 391;

    // one field under two names
    public static final int offsetL1 = idStartIndex, offsetK1 = retryCountIndex, dataIndex = offsetLowerE3,
            connectionStateIndex = chargeStopIndex, vehicleStateIndex = chargeResultIndex,
            faultFlagIndex = chargeActiveIndex, offsetTimeout = profileDataIndex, remainTimeIndex = offsetLowerN2;
    /** Size of the table. */
    public static final int offsetLowerL3 = 428;

    /**
     * Sized by offsetLowerL3, so 428 bytes; every index constant above must stay below that.
     */
    public static final byte[] dataTable = new byte[offsetLowerL3];
    /**
     * Same size and layout as dataTable, so any region offset is valid in both arrays and the
     * copies below keep offsets equal.
     */
    public static final byte[] backupBuffer = new byte[offsetLowerL3];
    public static final byte[] stateBuffer = dataTable, receivedData = dataTable, storedData = dataTable,
            frameData = dataTable, scheduleData = dataTable;

    /**
     * Each entry is code, start offset, length, and the regions follow one another without gaps
     * from 0 to 334. For example, cmdRefresh covers 70..105 and cmdUpdate starts right after at
     * 106. The climate schedule's 15 bytes make a 20-byte frame. cmdTimerFourth is the one
     * overlap: its 2 bytes at 52 lie inside the cmdGroupThree region 47..53.
     */
    private static final FrameEntry[] entries = {
            new FrameEntry(cmdSyncFirst, idStartIndex, 22), new FrameEntry(cmdSyncSecond, syncFlagsIndex, 2),
            new FrameEntry(cmdSyncThird, offsetV2, 1), new FrameEntry(cmdSyncExtended, versionBlock, 13),
            new FrameEntry(cmdGroupOne, offsetJ1, 8), new FrameEntry(cmdGroupTwo, offsetC1, 1),
            new FrameEntry(cmdGroupThree, offsetLowerL2, 7), new FrameEntry(cmdGroupFour, offsetH1, 1),
            new FrameEntry(cmdScheduleCheck, scheduleEnabledIndex, 1), new FrameEntry(cmdSlotTable, slotTableIndex, 7),
            new FrameEntry(cmdReload, reloadIndex, 1), new FrameEntry(cmdProfile, profileModeIndex, 4),
            new FrameEntry(cmdProfileLegacy, offsetEvpsState, 2), new FrameEntry(cmdRefresh, bitIndex, 36),
            new FrameEntry(cmdUpdate, warmPlugIndex, 24), new FrameEntry(cmdNotify, offsetLowerY2, 25),
            new FrameEntry(cmdLevel, levelIndex, 1), new FrameEntry(cmdMode, modeIndex, 1),
            new FrameEntry(cmdName, nameIndex, 32), new FrameEntry(cmdSelection, selectionTypeIndex, 2),
            new FrameEntry(cmdAlert, alertFlagIndex, 1), new FrameEntry(cmdGlobal, offsetV0, 18),
            new FrameEntry(cmdTimerFirst, timerModeIndex, 37), new FrameEntry(cmdTimerSecond, scheduleHourIndex, 43),
            new FrameEntry(cmdTimerThird, timerThirdIndex, 1), new FrameEntry(cmdTimerFourth, sharedFirstIndex, 2),
            new FrameEntry(cmdNotice, noticeIndex, 1), new FrameEntry(codeClimateSchedule, climateFrameBlock, 15),
            new FrameEntry(codeChargeSchedule, chargeFrameBlock, 28)};

    public static FrameEntry findEntry(byte code) {
        // Linear search over the 29 entries with unique codes. A code not in the list gives null,
        // so callers that use the result directly must pass only listed codes.
        for (FrameEntry entry : entries) {
            if (entry.code == code) {
                return entry;
            }
        }
        return null;
    }

    /** K of the frame at pos: the low byte of the sum of its bytes from H up to the last payload byte. */
    public static byte checksumAt(byte[] data, int pos) {
        // Uses the frame's own length byte: L + 1 bytes are summed, from H through the last
        // payload byte. For a 6-byte frame at pos, L is 4 and the bytes at pos..pos+4 are summed.
        return sum(data, pos, data[pos + 1] + 1);
    }

    /** K for a frame built to its full length, the last byte being K itself. */
    public static byte computeChecksum(byte[] frame) {
        // Sums every byte except the last, so the result is the same whether or not K is already
        // filled in.
        return sum(frame, 0, frame.length - 1);
    }

    public static byte sumFrameBytes(byte[] frame) {
        return computeChecksum(frame);
    }

    private static byte sum(byte[] data, int from, int count) {
        int total = 0;
        for (int i = from; i < from + count; i++) {
            // Bytes are added as signed ints and only the low 8 bits kept, which matches the
            // unsigned sum modulo 256. For example, -10 (0xF6) + 50 gives 40, the same low byte as
            // 246 + 50 = 296.
            total += data[i];
        }
        return (byte) total;
    }

    public static void copyRegion(byte[] dst, int dstOffset, byte[] src, int srcOffset, int count) {
        // The argument order is destination first, the reverse of System.arraycopy; copyBytes
        // below makes the same call.
        System.arraycopy(src, srcOffset, dst, dstOffset, count);
    }

    public static void copyBytes(byte[] dst, int dstOffset, byte[] src, int srcOffset, int count) {
        copyRegion(dst, dstOffset, src, srcOffset, count);
    }

    public static void clearRegion(byte[] buffer, int offset, int count) {
        // Zeroes from offset up to, but not including, offset + count.
        Arrays.fill(buffer, offset, offset + count, (byte) 0);
    }

    public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset, int count) {
        // Compares count bytes pair by pair and stops at the first difference; count 0 gives true.
        for (int i = 0; i < count; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /** The number of non-zero bytes before the first zero, count if there is none. */
    public static int indexOfZero(byte[] buffer, int offset, int count) {
        int n = 0;
        // For example, the bytes 5, 7, 0, 9 with count 4 give 2, and a zero at offset gives 0.
        while (n < count && buffer[offset + n] != 0) {
            n++;
        }
        return n;
    }

    public static int countValidBytes(byte[] buffer, int offset, int count) {
        return indexOfZero(buffer, offset, count);
    }

    /** Stores the registration and the table (after the unit accepted the registration). */
    public static void saveState() {
        // ActiveSession.getInstance() serves as the Context; when it is null, nothing is saved.
        Context context = ActiveSession.getInstance();
        if (context != null) {
            RemoteSettings.saveAll(context);
            RemoteSettings.saveSettings(context);
        }
    }

    /** The unit asked for a reload: start again from the defaults before the stored data is read back. */
    public static void prepareReload() {
        RemoteSettings.initDefaults();
    }

    private static void takeOver(byte code) {
        FrameEntry entry = findEntry(code);
        // Copies one region from dataTable to backupBuffer at the same offset and length. The code
        // must be one of the entries, because findEntry's null would make this line throw.
        copyRegion(backupBuffer, entry.offset, dataTable, entry.offset, entry.length);
    }

    public static void applyProfile() {
        // Takes over both power-supply regions, 64..67 and 68..69.
        takeOver(cmdProfile);
        takeOver(cmdProfileLegacy);
    }

    public static void applyRefresh() {
        // Takes over the climate status region, 70..105.
        takeOver(cmdRefresh);
    }

    public static void applyUpdate() {
        // Takes over the charge status region, 106..129.
        takeOver(cmdUpdate);
    }

    public static void applyNotify() {
        // Takes over the car status region, 130..154.
        takeOver(cmdNotify);
    }

    /** Takes the pushed regions (all of the table when all is set) over into backupBuffer. */
    public static void refresh(boolean all) {
        // With all set, the whole table is copied, including the app-side bytes 335..427;
        // otherwise only the pushed regions are copied, which cover 0..334.
        if (all) {
            copyRegion(backupBuffer, 0, dataTable, 0, offsetLowerL3);
            return;
        }
        // The cmdTimerFourth region is copied a second time because it lies inside the
        // cmdGroupThree region; the result is the same.
        for (FrameEntry entry : entries) {
            takeOver(entry.code);
        }
    }

    public static void refreshNow() {
        refresh(true);
    }

    /** Puts the last taken-over climate timer (new format: 5 hour and 3 minute bytes) back into the live table. */
    public static void restoreHeaderKey8() {
        // The 8 bytes from 247 are the 5 hour bytes at 247..251 and the 3 minute bytes at
        // 252..254.
        copyRegion(dataTable, scheduleHourIndex, backupBuffer, scheduleHourIndex, 8);
    }

    /** The same for the older climate schedule (the 15 bytes of the climate frame). */
    public static void restoreKeyBlock15() {
        // 292..306, the whole climate schedule region.
        copyRegion(dataTable, climateFrameBlock, backupBuffer, climateFrameBlock, 15);
    }

    /** Drops the result of the last charge command. */
    public static void clearStatus() {
        // vehicleStateIndex and connectionStateIndex share these two offsets, so they read 0
        // afterwards as well.
        dataTable[chargeResultIndex] = 0;
        dataTable[chargeStopIndex] = 0;
    }

    /** Remembers the charge status as it was when a charge command went out. */
    public static void markCommandSent() {
        // Copies the charge status region 106..129 into backupBuffer as it stands at send time.
        applyUpdate();
    }

    public static void markLegacyCommandSent() {
        markCommandSent();
    }

    private static boolean isChargeDaySet(int day) {
        int startHour = FrameTableReader.readHour(startHourIndex, day);
        int startMinute = FrameTableReader.readMinute(startMinuteIndex, day);
        int endHour = FrameTableReader.readHour(endHourIndex, day);
        int endMinute = FrameTableReader.readMinute(endMinuteIndex, day);
        // Minute codes are tens of minutes, so 3 means :30. A day counts only if all four values
        // are in range and start differs from end: 22:30 to 22:30 gives false, and 22:30 to 6:00
        // gives true.
        return startHour < 24 && startMinute < 6 && endHour < 24 && endMinute < 6
                && (startHour != endHour || startMinute != endMinute);
    }

    private static boolean isClimateDaySet(int day) {
        // The climate timer has only a start time, so there is no start-versus-end check.
        return FrameTableReader.findScheduleHour(scheduleHourIndex, day) < 24
                && FrameTableReader.findScheduleMinute(scheduleMinuteIndex, day) < 6;
    }

    public static boolean hasSchedule() {
        // Reads the charge schedule fields at 319..334 and returns true as soon as one of days
        // 0..6 is set.
        for (int day = 0; day < 7; day++) {
            if (isChargeDaySet(day)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasActiveSchedule() {
        // Reads the climate timer fields at 247..254 and returns true as soon as one of days 0..6
        // is set.
        for (int day = 0; day < 7; day++) {
            if (isClimateDaySet(day)) {
                return true;
            }
        }
        return false;
    }

    private static int today() {
        // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 for Sunday through 6
        // for Saturday, the day numbering used for the week fields.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The next day with a charge schedule, and its times; "" when there is none. */
    public static String getScheduleText(Context context) {
        for (int i = 0; i < 7; i++) {
            // Starts at today and wraps around the week: on Friday (5) the days tried are 5, 6, 0,
            // 1, 2, 3, 4, so a schedule for today wins.
            int day = (today() + i) % 7;
            if (isChargeDaySet(day)) {
                // The start time goes through formatTimeAlt and the end time through formatTime,
                // joined by a hyphen after the day name.
                return RemoteSettings.getDayName(context, day) + " "
                        + RemoteSettings.formatTimeAlt(context, FrameTableReader.readHour(startHourIndex, day),
                        FrameTableReader.readMinute(startMinuteIndex, day)) + "-"
                        + RemoteSettings.formatTime(context, FrameTableReader.readHour(endHourIndex, day),
                        FrameTableReader.readMinute(endMinuteIndex, day));
            }
        }
        return "";
    }

    /** The next day with a climate timer, and its time; "" when there is none. */
    public static String formatNextSchedule(Context context) {
        for (int i = 0; i < 7; i++) {
            int day = (today() + i) % 7;
            if (isClimateDaySet(day)) {
                return RemoteSettings.getDayName(context, day) + " "
                        + RemoteSettings.formatTime(context, FrameTableReader.findScheduleHour(scheduleHourIndex, day),
                        FrameTableReader.findScheduleMinute(scheduleMinuteIndex, day));
            }
        }
        return "";
    }

    public static String formatCurrentDateTime(Context context) {
        return RemoteSettings.formatNow(context);
    }

    /** The time of the unit's last charge report (year-2000, month, day, hour, minute at dateIndex), else now. */
    public static String getLastUpdateText(Context context) {
        // dateAt gives 0 when no month is stored, and the text then falls back to the current
        // time.
        long time = dateAt(storedData, dateIndex);
        if (time == 0) {
            return formatCurrentDateTime(context);
        }
        // The formatted date is passed through stripAmPm before it is returned.
        return RemoteSettings.stripAmPm(android.text.format.DateUtils.formatDateTime(context, time, 131093));
    }

    /** The time of the unit's last update (same 5-byte form at tableOffset), 0 if none was reported. */
    public static long loadUpdateTime(Context context) {
        // Reads the 5-byte date at 205..209, the end of the cmdGlobal region.
        return dateAt(dataTable, tableOffset);
    }

    private static long dateAt(byte[] table, int at) {
        // A month byte below 1, whether 0 or any negative byte, means no date was reported.
        if (table[at + 1] < 1) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time first, so seconds and milliseconds come out as zero.
        cal.clear();
        // The year byte is added to 2000, and the month byte, counted from 1, is lowered by 1 for
        // Calendar's zero-based months, so a month byte of 3 becomes Calendar month 2. The result
        // is taken in the default time zone.
        cal.set(2000 + table[at], table[at + 1] - 1, table[at + 2], table[at + 3], table[at + 4]);
        return cal.getTimeInMillis();
    }
}
