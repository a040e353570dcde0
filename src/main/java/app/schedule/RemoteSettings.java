/*
 * Holds the app's settings as static byte buffers plus ChargeScheduleFormatter.dataTable, moves
 * them to and from encrypted files, and formats times, weekdays and stored text for display.
 * initDefaults fills dataTable with defaults and copies them into backupBuffer. initSettings and
 * loadSettings read the buffers and row tables back through EncryptedFileStore, and the save
 * methods write them out; saveSettings does nothing until a registration has been read and
 * firstRun is cleared. evaluateEvent compares table bytes with the registration key to pick an
 * event code and keeps a newest-first history in keyRows. The lower half packs and unpacks small
 * bit fields of timer slots using the offset, width and position tables, and converts ints to and
 * from big-endian bytes.
 */
package app.schedule;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.appcompat.widget.u1;

import app.command.EncryptedFileStore;

import app.command.SocketConnection;

import app.settings.items.Helper;

import com.cyvolor.remote_ecp.R;

import locale.LayoutDirectionUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RemoteSettings {
    // Bit-field layout tables used by the block and shifted accessors
    static final byte[] seedBytes = new byte[]{};
    /**
     * getRow hands out rows 0 to 9 of seedRows. hasActiveSlot reads each row as a list of up to 10
     * slot numbers that ends at the first 0.
     */
    static final byte[][] seedRows = new byte[][]{};
    /**
     * maskShorts[n] has the low n bits set (2^n - 1) for widths 0 to 8, so maskShorts[5] is 31.
     * readBits, writeBits and extractBits index it with the field width.
     */
    static final short[] maskShorts = new short[]{0, 1, 3, 7, 15, 31, 63, 127, 255};
    /**
     * Seven consecutive 5-bit fields: field i starts at bit 5*i, given as bit offset
     * blockOffsets1[i] inside byte blockPositions1[i]. For example, field 3 starts at bit 15,
     * which is byte 1, offset 7, and spills into byte 2.
     */
    static final int[] blockOffsets1 = new int[]{0, 5, 2, 7, 4, 1, 6};
    static final int[] blockPositions1 = new int[]{0, 0, 1, 1, 2, 3, 3};
    /**
     * Seven consecutive 3-bit fields: field i starts at bit 3*i, so field 5 is at bit 15, which is
     * byte 1, offset 7.
     */
    static final int[] blockOffsets2 = new int[]{0, 3, 6, 1, 4, 7, 2};
    static final int[] blockPositions2 = new int[]{0, 0, 0, 1, 1, 1, 2};
    /**
     * Used with width 5 by readBlock4 and writeBlock4. Indexes 1 to 3 start at bits 0, 5 and 10,
     * and index 0 names the same bits as index 1.
     */
    static final int[] blockOffsets3 = new int[]{0, 0, 5, 2};
    static final int[] blockPositions3 = new int[]{0, 0, 0, 1};
    /**
     * Used with width 3 by readBlock5 and writeBlock5. Indexes 1 to 3 are at bits 0, 3 and 6 of
     * byte 0, and index 0 equals index 1. Index 3 reaches bit 8, so readBits also loads the next
     * byte.
     */
    static final int[] blockOffsets4 = new int[]{0, 0, 3, 6};
    static final int[] blockPositions4 = new int[]{0, 0, 0, 0};
    /**
     * Used with width 2 by readBlock3 and writeBlock3: seven 2-bit fields at bit 2*i, four in byte
     * 0 and three in byte 1, fourteen bits in all.
     */
    static final int[] blockOffsets5 = new int[]{0, 2, 4, 6, 0, 2, 4};
    static final int[] blockPositions5 = new int[]{0, 0, 0, 0, 1, 1, 1};
    static final int[] blockOffsets6 = new int[]{};
    static final int[] blockPositions6 = new int[]{0, 0, 0, 0, 1, 1, 1};
    /**
     * Bit offset, width and byte index of the five fields of a 3-byte slot. They are: byte 0 bit 0
     * (1 bit); byte 0 bits 1 to 7 (7 bits); byte 1 bits 1 to 5 (5 bits); byte 1 bit 6 through byte
     * 2 bit 0 (3 bits); byte 2 bits 1 and 2 (2 bits).
     */
    static final int[] shiftIndexes1 = new int[]{0, 1, 1, 6, 1};
    static final int[] shiftTable1 = new int[]{1, 7, 5, 3, 2};
    static final int[] shiftPositions1 = new int[]{0, 0, 1, 1, 2};
    /**
     * The seven fields of a 4-byte slot. Byte 0 holds bit 0 (1 bit) and bits 1 to 7 (7 bits).
     * Bytes 1 and 2 each hold bits 0 to 4 (5 bits) and bits 5 to 7 (3 bits). Byte 3 holds bits 0
     * and 1 (2 bits).
     */
    static final int[] shiftIndexes2 = new int[]{0, 1, 0, 5, 0, 5, 0};
    static final int[] shiftTable2 = new int[]{1, 7, 5, 3, 5, 3, 2};
    static final int[] shiftPositions2 = new int[]{0, 0, 1, 1, 2, 2, 3};

    /**
     * hasValidKey and event type 5 compare only the first 17 of these 20 bytes. loadSettings and
     * initSettings treat a nonzero first byte as a registration being present.
     */
    public static byte[] keyBuffer = new byte[20];
    /**
     * getCode reads bytes 0 to 3 as code characters, setCodeBuffer pads through byte 4, and
     * get/setCodeCheck hold a separate value in byte 5.
     */
    public static byte[] codeBuffer = new byte[6];
    /**
     * Holds 32 characters plus a final byte that setNameBuffer always zeroes, so getName always
     * finds an end.
     */
    public static byte[] nameBuffer = new byte[33];
    /**
     * Holds 128 characters plus a final byte that setLabelBuffer always zeroes.
     */
    public static byte[] labelBuffer = new byte[129];
    /**
     * Each flag is a one-element array so it goes through the same buffer read and write calls as
     * the larger buffers; the value lives in element 0.
     */
    public static byte[] flagH = new byte[]{0};
    public static byte[] flagI = new byte[]{0};
    public static byte[] flagJ = new byte[]{0};
    /**
     * Serial and model hold up to 14 characters, padded with byte 78, which getSerial and getModel
     * treat as the end of the text.
     */
    public static byte[] serialBuffer = new byte[14];
    public static byte[] modelBuffer = new byte[14];

    // Structured row data
    public static byte[][] keyRows = new byte[20][7];

    /**
     * One row per event type 0 to 6. When an event fires, evaluateEvent sets that row's bytes to 1
     * and 0.
     */
    public static byte[][] scheduleRows = new byte[7][2];
    /**
     * Rows 1 to 6 receive the 7 bytes at offsetI1 for the fired slot, with byte 6 forced to 1. Row
     * 0 is never written by evaluateEvent.
     */
    public static byte[][] historyRows = new byte[7][7];
    /**
     * isActiveSlot reads columns 0 and 1 for slots 0 to 60. Only these two columns are saved and
     * loaded, so column 2 lives only in memory.
     */
    public static byte[][] lookupRows = new byte[61][3];
    /**
     * initDefaults clears this table and copies it into lookupRows.
     */
    public static byte[][] lookupRows2 = new byte[61][3];

    public static boolean initialized;
    public static String amLabel;
    public static String pmLabel;
    public static String timeSeparator;
    /**
     * Set only by initSettings. formatTime appends it, so initSettings must run before formatTime.
     */
    public static String timeSuffix;
    public static boolean use12HourClock;
    /**
     * Stays true until initSettings reads a keyBuffer with a nonzero first byte. While it is true,
     * saveSettings writes nothing and shouldNotify returns true.
     */
    public static boolean firstRun = true;
    public static boolean isLocaleDayFirst;
    /**
     * loadSettings restores this from a one-byte file in which 1 means on; saveSettings writes it
     * back.
     */
    public static boolean notifyEnabled = true;

    public static void initDefaults() {
        byte[] gBuf = new byte[7];
        ChargeScheduleFormatter.copyRegion(gBuf, 0, ChargeScheduleFormatter.dataTable,
                ChargeScheduleFormatter.offsetLowerF3, 7);
        // The clear of bytes 0 to offsetLowerL3 runs first, so every default below lands on zeroed
        // bytes and none of them is wiped afterwards.
        clearBytes(ChargeScheduleFormatter.dataTable, ChargeScheduleFormatter.offsetLowerL3);
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetU0] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetX0] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerX1] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetQ1] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerC3] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetO0] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetV1] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerU1] = 1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetC2] = 1;
        // Each call writes -1 into count bytes from the offset; for example, offsetR1 with count 5
        // covers offsetR1 to offsetR1 + 4.
        fillMinusOne(ChargeScheduleFormatter.offsetR1, 5);
        fillMinusOne(ChargeScheduleFormatter.offsetS1, 3);
        fillMinusOne(ChargeScheduleFormatter.offsetT1, 5);
        fillMinusOne(ChargeScheduleFormatter.offsetU1, 3);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerP2, 2);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerQ2, 2);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerR2, 2);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerS2, 2);
        fillMinusOne(ChargeScheduleFormatter.offsetW1, 5);
        fillMinusOne(ChargeScheduleFormatter.offsetX1, 3);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerV2, 2);
        fillMinusOne(ChargeScheduleFormatter.offsetLowerW2, 2);

        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerN2] = 112;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerN2 + 1] = 23;

        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerT2] = 1;
        // A default of 2 is also the lowest value loadSettings lets this byte take when it
        // restores stored timer bytes.
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetE2] = 2;
        clearRows(lookupRows2, 61, 3);
        resetTripleMarkers();
        resetQuadMarkers();
        // The snapshot is taken after every default is written, so backupBuffer holds the full
        // default table. hasActiveSlot reads offsetS2 from this copy, not from dataTable.
        for (int i = 0; i < ChargeScheduleFormatter.offsetLowerL3; i++) {
            ChargeScheduleFormatter.backupBuffer[i] = ChargeScheduleFormatter.dataTable[i];
        }
        // Copying element by element keeps lookupRows' own row arrays, so later writes to
        // lookupRows2 do not show through.
        for (int i = 0; i < 61; i++) {
            for (int j = 0; j < 3; j++) {
                lookupRows[i][j] = lookupRows2[i][j];
            }
        }
    }

    // Writes the (0, -2, 7) marker at each of five table positions
    public static void resetTripleMarkers() {
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerJ1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerJ1 + 1] = -2;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerJ1 + 2] = 7;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerL1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerL1 + 1] = -2;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerL1 + 2] = 7;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerN1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerN1 + 1] = -2;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerN1 + 2] = 7;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerP1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerP1 + 1] = -2;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerP1 + 2] = 7;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerR1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerR1 + 1] = -2;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerR1 + 2] = 7;
    }

    // Writes the (0, -1, -1, 3) marker at each of five table positions
    public static void resetQuadMarkers() {
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY0] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY0 + 1] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY0 + 2] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY0 + 3] = 3;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerA1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerA1 + 1] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerA1 + 2] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerA1 + 3] = 3;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerC1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerC1 + 1] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerC1 + 2] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerC1 + 3] = 3;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE1 + 1] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE1 + 2] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE1 + 3] = 3;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG1] = 0;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG1 + 1] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG1 + 2] = -1;
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG1 + 3] = 3;
    }

    /**
     * Writes -1 into positions start to start + count - 1. A count of 0 writes nothing. A
     * DecodeException ends the loop and leaves the bytes already written.
     */
    private static void fillMinusOne(short start, int count) {
        for (int pos = start; pos < start + count; pos++) {
            try {
                ChargeScheduleFormatter.dataTable[pos] = -1;
            } catch (DecodeException e) {
                break;
            }
        }
    }

    /**
     * Zeroes buffer[0] to buffer[count - 1]; a count of 0 changes nothing.
     */
    public static void clearBytes(byte[] buffer, int count) {
        for (int pos = 0; pos < count; pos++) {
            try {
                buffer[pos] = 0;
            } catch (DecodeException e) {
                break;
            }
        }
    }

    /**
     * Zeroes the first rowSize bytes of each of the first rowCount rows; a DecodeException stops
     * at the current row.
     */
    public static void clearRows(byte[][] rows, int rowCount, int rowSize) {
        for (int row = 0; row < rowCount; row++) {
            try {
                clearBytes(rows[row], rowSize);
            } catch (DecodeException e) {
                break;
            }
        }
    }

    /**
     * Returns true only when countValidBytes counts all 17 leading key bytes and
     * dataTable[offsetK1] is below 3. The comparison is on a signed byte, so a negative value also
     * passes. A DecodeException makes it false.
     */
    public static boolean hasValidKey() {
        boolean valid = false;
        try {
            if (ChargeScheduleFormatter.countValidBytes(keyBuffer, 0, 17) == 17
                    && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetK1] < 3) {
                valid = true;
            }
        } catch (DecodeException ignored) {
        }
        return valid;
    }

    // Returns the event code for the given type (slot + 10 for type 1), or 0 when nothing fired
    public static int evaluateEvent(int type) {
        // slot stays 0 for types other than 1, so those types return the type itself.
        byte slot = 0;
        boolean keyValid = hasValidKey();
        boolean fired;
        if (type == 1) {
            slot = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetJ1];
            // Slots 1 to 6 are accepted; they also index historyRows, which has 7 rows.
            fired = keyValid && slot > 0 && slot < 7;
            if (fired) {
                // A history entry is pushed only when the 7 bytes at offsetI1 start with a
                // positive byte and differ from the newest row. An entry equal to the last one is
                // therefore not stored twice.
                if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetI1] > 0
                        && !ChargeScheduleFormatter.regionEquals(keyRows[0], 0, ChargeScheduleFormatter.dataTable,
                        ChargeScheduleFormatter.offsetI1, 7)) {
                    // Walking from row 19 down moves each row one place back before its source is
                    // overwritten. Row 19's old content is dropped, so at most 20 entries are
                    // kept, newest first.
                    for (int row = 19; row > 0; row--) {
                        ChargeScheduleFormatter.copyRegion(keyRows[row], 0, keyRows[row - 1], 0, 7);
                    }
                    ChargeScheduleFormatter.copyRegion(keyRows[0], 0, ChargeScheduleFormatter.dataTable,
                            ChargeScheduleFormatter.offsetI1, 7);
                }
                ChargeScheduleFormatter.copyRegion(historyRows[slot], 0, ChargeScheduleFormatter.dataTable,
                        ChargeScheduleFormatter.offsetI1, 7);
                // Byte 6 of the copied entry is replaced by 1 after the copy.
                historyRows[slot][6] = 1;
            }
        } else if (type == 2 ? !keyValid || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetC1] != 3
                : type == 3 ? !keyValid || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerL2] != 3
                : type == 4 ? !keyValid || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetH1] != 1
                : type == 5 ? ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetK1] != 3
                && (!keyValid || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetL1] == 0
                || bytesEqual(keyBuffer, 0, ChargeScheduleFormatter.dataTable, ChargeScheduleFormatter.offsetL1, 17))
                : type == 6 && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetV2] != 1) {
            fired = false;
        } else {
            // Any other type ends here, 0 included. Type 0 marks scheduleRows[0] but returns 0,
            // the same value as an event that did not fire.
            fired = true;
        }
        if (fired) {
            // Only types 0 to 6 have a row here, since scheduleRows has 7 rows.
            scheduleRows[type][0] = 1;
            scheduleRows[type][1] = 0;
            // Slot 3 returns 13; slots 1 to 6 map to 11 to 16, so they never collide with types 2
            // to 6.
            return type == 1 ? slot + 10 : type;
        }
        return 0;
    }

    /**
     * Stops at the first differing byte. A DecodeException also gives false, and a length of 0
     * gives true.
     */
    private static boolean bytesEqual(byte[] first, int firstOffset, byte[] second, int secondOffset, int length) {
        for (int k = 0; k < length; k++) {
            byte left;
            byte right;
            try {
                left = first[firstOffset + k];
                right = second[secondOffset + k];
            } catch (DecodeException e) {
                return false;
            }
            if (left != right) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Returns -1 when the key has never been written.
     */
    public static int readIntPreference(Context context) {
        int a = Helper.randomIndex();
        SharedPreferences preferences = context.getSharedPreferences(Helper.xorChars(108,
                a * 3 % a == 0 ? "" : u1.b("", 10)), 0);
        int a1 = Helper.randomIndex();
        return preferences.getInt(Helper.xorChars(3233,
                a1 * 3 % a1 == 0 ? "" : Helper.xorChars(65, "")), -1);
    }

    public static void writeIntPreference(Context context, int value) {
        int a = Helper.randomIndex();
        SharedPreferences.Editor editor = context.getSharedPreferences(Helper.xorChars(58,
                a * 2 % a == 0 ? "" : u1.b("", 31)), 0).edit();
        int a1 = Helper.randomIndex();
        editor.putInt(Helper.xorChars(3249,
                a1 * 4 % a1 != 0 ? u1.b("", 107) : ""), value);
        // commit() writes to storage before returning, unlike apply(); its success result is not
        // checked.
        editor.commit();
    }

    /**
     * Reads the whole dataTable first, then the notify flag and the key. Only with a registered
     * key does it restore the three timer bytes; then it reads the text buffers, key history,
     * flags, serial and model, and finally makes sure the config file exists. It sets the clock
     * labels but not timeSuffix.
     */
    public static void loadSettings(Context context) {
        int a = u1.a();
        String message = a * 5 % a == 0 ? "" : u1.b("", 57);
        message = u1.b(message, 6);
        SocketConnection.logMessage(message);

        byte[] gBuf = new byte[3];
        use12HourClock = !DateFormat.is24HourFormat(context);
        isLocaleDayFirst = LayoutDirectionUtil.getLayoutDirection(Locale.getDefault()) == 1;
        isLocaleDayFirst = false;
        amLabel = context.getString(R.string.timeAM);
        pmLabel = context.getString(R.string.timePM);
        timeSeparator = context.getString(R.string.timeSep);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 4 % a != 0 ? u1.b("", 23) : "", 75),
                ChargeScheduleFormatter.dataTable);
        a = u1.a();
        String loadedMessage = a * 4 % a == 0 ? "" : Helper.xorChars(100, "");
        SocketConnection.logMessage(u1.b(loadedMessage, 35));
        isDebuggable(context);
        byte[] iBuf = new byte[1];
        a = u1.a();
        // notifyEnabled changes only when the read reports success. A stored 1 means on, and any
        // other byte means off.
        if (EncryptedFileStore.readEncryptedFile(context, u1.b(a * 5 % a != 0 ? u1.b("", 126) : "", 3), iBuf)) {
            notifyEnabled = iBuf[0] == 1;
        }

        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context, u1.b(a * 5 % a != 0 ? u1.b("", 107) : "", 5), keyBuffer);
        // A zero first key byte means no registration, so the three timer bytes are skipped and
        // the defaults in dataTable stay.
        if (keyBuffer[0] != 0) {
            a = u1.a();
            if (EncryptedFileStore.readEncryptedFile(context,
                    u1.b(a * 4 % a == 0 ? "" : Helper.xorChars(31, ""), 4), gBuf)) {
                byte first = gBuf[0];
                byte second = gBuf[1];
                byte third = gBuf[2];
                byte limited = 2;
                // The third byte is kept at 2 or more: a stored 0 or a negative byte becomes 2,
                // and a stored 5 stays 5.
                if (third >= 2) {
                    limited = third;
                }
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetU0] = first;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetX0] = second;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetE2] = limited;
            }
        }

        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 5 % a != 0 ? Helper.xorChars(91, "") : "", 957), codeBuffer);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 4 % a == 0 ? "" : Helper.xorChars(100, ""), 3), nameBuffer);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : u1.b("", 106), 6), labelBuffer);
        // keyRows is cleared first, and loadRows copies only on a successful read, so a failed
        // read leaves an empty history rather than the previous one.
        clearRows(keyRows, 20, 7);
        a = u1.a();
        loadRows(context, u1.b(a * 5 % a == 0 ? "" : Helper.xorChars(75, ""), 20), keyRows, 20, 7);

        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 2 % a != 0 ? Helper.xorChars(103, "") : "", 5), flagH);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(30, ""), 5), flagI);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 5 % a != 0 ? Helper.xorChars(101, "") : "", 3), flagJ);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 5 % a != 0 ? u1.b("", 109) : "", 3), serialBuffer);
        a = u1.a();
        EncryptedFileStore.readEncryptedFile(context,
                u1.b(a * 4 % a == 0 ? "" : u1.b("", 90), 152), modelBuffer);

        try {
            String content = readConfigFile(context);
            // readConfigFile returns null for a missing file or any read error. Appending an empty
            // string then creates the file without changing existing content.
            if (content == null || content.length() == 0) {
                writeConfigFile(context, "");
            }
        } catch (Exception ignored) {
            writeConfigFile(context, "");
        }
    }

    public static void saveSettings(Context context) {
        // While firstRun holds, nothing is written, so defaults cannot overwrite stored data
        // before a registration has been read.
        if (firstRun) return;

        int a = u1.a();
        SocketConnection.logMessage(u1.b(a * 3 % a != 0 ? Helper.xorChars(49, "") : "", 162));

        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(10, ""), 5), ChargeScheduleFormatter.dataTable);

        // The same three dataTable bytes that loadSettings restores when a key is registered, in
        // the same order.
        byte[] gBuf = new byte[3];
        gBuf[0] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetU0];
        gBuf[1] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetX0];
        gBuf[2] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetE2];
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(118, ""), -12), gBuf);

        byte[] iBuf = new byte[1];
        // 1 for on and 0 for off, matching the == 1 test in loadSettings.
        iBuf[0] = (byte) (notifyEnabled ? 1 : 0);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a != 0 ? Helper.xorChars(46, "") : "", 62), iBuf);
    }

    /**
     * Each of these save methods writes one static buffer to its own encrypted file. In
     * saveNameBuffer, saveFlagJ and saveModelBuffer a DecodeException is dropped.
     */
    public static void saveKeyBuffer(Context context) {
        int a = Helper.randomIndex();
        EncryptedFileStore.writeEncryptedFile(context, Helper.xorChars(6,
                a * 4 % a != 0 ? u1.b("", 71) : ""), keyBuffer);
    }

    public static void saveCodeBuffer(Context context) {
        int a = Helper.randomIndex();
        EncryptedFileStore.writeEncryptedFile(context, Helper.xorChars(4,
                a * 4 % a == 0 ? "" : u1.b("", 47)), codeBuffer);
    }

    public static void saveNameBuffer(Context context) {
        try {
            int a = u1.a();
            EncryptedFileStore.writeEncryptedFile(context,
                    u1.b(a * 2 % a != 0 ? Helper.xorChars(28, "") : "", 156), nameBuffer);
        } catch (DecodeException ignored) {
        }
    }

    public static void saveLabelBuffer(Context context) {
        int a = Helper.randomIndex();
        EncryptedFileStore.writeEncryptedFile(context, Helper.xorChars(1995,
                a * 4 % a == 0 ? "" : Helper.xorChars(107, "")), labelBuffer);
    }

    public static void saveFlagH(Context context) {
        int a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 3 % a != 0 ? Helper.xorChars(47, "") : "", 667), flagH);
    }

    public static void saveFlagI(Context context) {
        int a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 3 % a == 0 ? "" : Helper.xorChars(39, ""), 5), flagI);
    }

    public static void saveFlagJ(Context context) {
        try {
            int a = u1.a();
            EncryptedFileStore.writeEncryptedFile(context,
                    u1.b(a * 2 % a != 0 ? u1.b("", 63) : "", 75), flagJ);
        } catch (DecodeException ignored) {
        }
    }

    public static void saveSerialBuffer(Context context) {
        int a = Helper.randomIndex();
        EncryptedFileStore.writeEncryptedFile(context, Helper.xorChars(129,
                a * 5 % a != 0 ? Helper.xorChars(94, "") : ""), serialBuffer);
    }

    public static void saveModelBuffer(Context context) {
        try {
            int a = Helper.randomIndex();
            EncryptedFileStore.writeEncryptedFile(context, Helper.xorChars(69,
                    a * 3 % a == 0 ? "" : Helper.xorChars(120, "")), modelBuffer);
        } catch (DecodeException ignored) {
        }
    }

    /**
     * Writes all nine buffers, then keyRows as 140 bytes (20 x 7). lookupRows and lookupRows2 go
     * out as 122 bytes each (61 x 2), which is columns 0 and 1 only. It writes no dataTable and
     * ignores firstRun.
     */
    public static void saveAll(Context context) {
        int a = u1.a();
        SocketConnection.logMessage(u1.b(a * 3 % a != 0 ? Helper.xorChars(3, "") : "", 1581));

        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 4 % a != 0 ? u1.b("", 112) : "", 141), keyBuffer);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(88, ""), 3), codeBuffer);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 3 % a != 0 ? Helper.xorChars(113, "") : "", 3), nameBuffer);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 4 % a != 0 ? u1.b("", 63) : "", 108), labelBuffer);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a == 0 ? "" : u1.b("", 93), 68), flagH);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 3 % a == 0 ? "" : u1.b("", 106), 2805), flagI);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 2 % a != 0 ? u1.b("", 34) : "", 3), flagJ);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 3 % a == 0 ? "" : Helper.xorChars(28, ""), 663), serialBuffer);
        a = u1.a();
        EncryptedFileStore.writeEncryptedFile(context,
                u1.b(a * 5 % a == 0 ? "" : u1.b("", 26), -94), modelBuffer);
        a = u1.a();
        saveRows(context, u1.b(a * 3 % a == 0 ? "" : Helper.xorChars(119, ""), 5), keyRows, 20, 7);
        a = u1.a();
        saveRows(context, u1.b(a * 4 % a != 0 ? u1.b("", 95) : "", 1), lookupRows, 61, 2);
        a = u1.a();
        saveRows(context, u1.b(a * 2 % a == 0 ? "" : u1.b("", 119), 627), lookupRows2, 61, 2);
    }

    /**
     * An index outside 0 to 9 gives null, and so does a DecodeException; hasActiveSlot treats null
     * as no active slot.
     */
    public static byte[] getRow(int index) {
        if (index >= 0 && index < 10) {
            try {
                return seedRows[index];
            } catch (DecodeException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isActiveSlot(int slot) {
        boolean active = false;
        if (slot >= 0 && slot < 61) {
            byte level = seedBytes[slot];
            // levelMasks[n] is 2^n - 1, so the level read from seedBytes must be 0 to 7.
            byte[] levelMasks = new byte[8];
            levelMasks[0] = 0;
            levelMasks[1] = 1;
            levelMasks[2] = 3;
            levelMasks[3] = 7;
            levelMasks[4] = 15;
            levelMasks[5] = 31;
            levelMasks[6] = 63;
            levelMasks[7] = 127;
            // A slot is active when column 1 is below the level and column 0 is nonzero and no
            // larger than the level's mask. With level 3 (mask 7), row {5, 2} is active, while {8,
            // 2} and {5, 3} are not. Values compare as signed bytes, so a negative column 0 also
            // passes the upper bound.
            if (lookupRows[slot][1] < level) {
                if (lookupRows[slot][0] != 0 && lookupRows[slot][0] <= levelMasks[level]) {
                    active = true;
                }
            }
        }
        return active;
    }

    public static boolean hasActiveSlot(int day) {
        boolean result = false;
        byte[] scheduleInfo = getRow(day);
        if (scheduleInfo == null) return false;

        // Iterate through up to 10 slots
        for (int i = 0; i <= 9; i++) {
            byte flag = scheduleInfo[i];
            if (flag == 0) break; // 0 = end of list
            // flag is a byte, so a negative entry gives false through isActiveSlot's range check.
            result = result | isActiveSlot(flag);
        }

        // Day 0 counts only when the snapshot byte at offsetS2 is 1, and day 1 only when it is
        // not, so at most one of them can report true. Day 4 never does; other days rely on the
        // scan alone.
        if (day == 0) {
            boolean weekdayOnly = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.offsetS2] == 1;
            result = result & weekdayOnly;
        }
        if (day == 1) {
            boolean customMode = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.offsetS2] == 1;
            result = result & !customMode;
        }
        if (day == 4) {
            result = false;
        }
        return result;
    }

    // "Everyday", space-separated day names, or empty
    public static String getWeekdayLabels(Context context, int bitmask) {
        // Returns the Everyday string, the names of the set day bits, or an empty string.
        String allDaysString = context.getString(R.string.Everyday);
        String language = Locale.getDefault().getLanguage();
        int a = u1.a();
        boolean isEnglish = language.equals(u1.b(a * 2 % a != 0 ? u1.b("", 63) : "", 3));

        String mon, tue, wed, thu, fri, sat, sun;

        if (isEnglish) {
            sat = context.getString(R.string.sat1);
            fri = context.getString(R.string.fri1);
            thu = context.getString(R.string.thu1);
            wed = context.getString(R.string.wed1);
            tue = context.getString(R.string.tue1);
            mon = context.getString(R.string.mon1);
        } else {
            sat = context.getString(R.string.sat1);
            fri = context.getString(R.string.fri1);
            thu = context.getString(R.string.thu1);
            wed = context.getString(R.string.wed1);
            tue = context.getString(R.string.tue1);
            mon = context.getString(R.string.mon1);
        }
        sun = context.getString(R.string.sun1);

        // 127 is exactly bits 0 to 6. A value such as 255 also sets every day bit but misses this
        // test, so it lists all seven names instead.
        if (bitmask == 127) return allDaysString;
        if (bitmask == 0) return "";

        boolean[] days = new boolean[7];
        String result = "";
        // Bit i is day i, from 0 (Sunday) to 6 (Saturday). For example, 34 (bits 1 and 5) gives
        // the Monday then the Friday name, each followed by a space, so a non-empty result ends
        // with a space. Bits above 6 are never tested.
        for (int i = 0; i < 7; i++) {
            days[i] = isBitSet(i, (byte) bitmask);
            if (!days[i]) continue;
            String name;
            if (i == 0) {
                name = sun;
            } else if (i == 1) {
                name = mon;
            } else if (i == 2) {
                name = tue;
            } else if (i == 3) {
                name = wed;
            } else if (i == 4) {
                name = thu;
            } else if (i == 5) {
                name = fri;
            } else {
                name = sat;
            }
            result = result + name + " ";
        }

        return result;
    }

    // Time of day with the time suffix appended, or a separator pattern for out-of-range values
    public static String formatTime(Context context, int hour, int minute) {
        // The pair 31 and 7, all ones in 5 and 3 bits, gives empty text.
        if (hour == 31 && minute == 7) return "";
        // minute counts tens of minutes from 0 to 5. An hour above 23 or a minute above 5 is shown
        // through a format pattern filled with timeSeparator instead of a time.
        if (hour > 23 || minute > 5) {
            int parsed = u1.a();
            String colonPattern = parsed * 3 % parsed == 0 ? "" : Helper.xorChars(9, "");
            colonPattern = u1.b(colonPattern, 55);
            return String.format(colonPattern, timeSeparator);
        }
        // Hour 7 and minute 3 format as 7:30 in the device's style before timeSuffix is appended.
        String timeStr = amTimeString(context, hour, minute * 10);
        return timeStr + timeSuffix;
    }

    /**
     * Same checks and time as formatTime, without the suffix.
     */
    public static String formatTimeAlt(Context context, int hour, int minute) {
        if (hour == 31 && minute == 7) return "";
        if (hour > 23 || minute > 5) {
            int parsed = Helper.randomIndex();
            String want = Helper.xorChars(1887,
                    parsed * 5 % parsed != 0 ? Helper.xorChars(102, "") : "");
            return String.format(want, timeSeparator);
        }
        return amTimeString(context, hour, minute * 10);
    }

    /**
     * Same checks and time as formatTime, without the suffix; only the pattern for out-of-range
     * input is built differently.
     */
    public static String formatTimeShort(Context context, int hour, int minute) {
        if (hour == 31 && minute == 7) return "";
        if (hour > 23 || minute > 5) {
            int parsed = u1.a();
            String colonPattern = u1.b(parsed * 4 % parsed == 0 ? "" : Helper.xorChars(117, ""), 5);
            return String.format(colonPattern, timeSeparator);
        }
        return amTimeString(context, hour, minute * 10);
    }

    public static String formatNow(Context context) {
        // Formats the current time with a fixed set of DateUtils flags; the text then goes through
        // stripAmPm.
        String fullDateTime = DateUtils.formatDateTime(context,
                System.currentTimeMillis(), 131093);
        String dayPrefix = fullDateTime.contains("") ? fullDateTime.replace("", "") : fullDateTime;
        return stripAmPm(dayPrefix);
    }

    /**
     * Returns true while firstRun holds and otherwise notifyEnabled; a DecodeException gives
     * false.
     */
    public static boolean shouldNotify() {
        try {
            if (firstRun) {
                return true;
            }
            return notifyEnabled;
        } catch (DecodeException e) {
            return false;
        }
    }

    /**
     * Stops at the first zero byte or after 129 bytes. Each byte is cast straight to char, so a
     * byte above 127 becomes a char near U+FFFF, and only ASCII survives a round trip with
     * setLabelBuffer.
     */
    public static String getLabel() {
        String result = "";
        for (int i = 0; i < 129; i++) {
            byte b = labelBuffer[i];
            if (b == 0) break;
            result = result + (char) b;
        }
        return result;
    }

    public static String getName() {
        String result = "";
        for (int i = 0; i < 33; i++) {
            byte b = nameBuffer[i];
            if (b == 0) break;
            result = result + (char) b;
        }
        return result;
    }

    /**
     * Only bytes 0 to 3 are read; byte 4 holds padding and byte 5 the check value.
     */
    public static String getCode() {
        String result = "";
        for (int i = 0; i < 4; i++) {
            byte b = codeBuffer[i];
            if (b == 0) break;
            result = result + (char) b;
        }
        return result;
    }

    public static byte getCodeCheck() {
        try {
            // Byte 5 holds the check value; a DecodeException gives 0.
            return codeBuffer[5];
        } catch (DecodeException e) {
            return 0;
        }
    }

    public static void setCodeCheck(byte value) {
        try {
            codeBuffer[5] = value;
        } catch (DecodeException ignored) {
        }
    }

    /**
     * Writes up to four characters and fills the rest of bytes 0 to 4 with '0' (48), so byte 4 is
     * always '0'. A short code is padded: "12" stores 1, 2, 0, 0, 0, and getCode then returns
     * "1200". Byte 5 is left as it is.
     */
    public static void setCodeBuffer(String value) {
        try {
            int i;
            for (i = 0; i < value.length() && i < 4; i++) {
                codeBuffer[i] = (byte) value.charAt(i);
            }
            for (; i < 5; i++) {
                codeBuffer[i] = 48;
            }
        } catch (DecodeException ignored) {
        }
    }

    /**
     * Keeps at most 32 characters and zeroes every remaining byte through index 32. The text
     * always ends in a zero, and the tail of a longer earlier name is cleared.
     */
    public static void setNameBuffer(String value) {
        try {
            int i;
            for (i = 0; i < value.length() && i < 32; i++) {
                nameBuffer[i] = (byte) value.charAt(i);
            }
            for (; i < 33; i++) {
                nameBuffer[i] = 0;
            }
        } catch (DecodeException ignored) {
        }
    }

    /**
     * Keeps at most 128 characters and zeroes the rest through index 128. There is no catch here,
     * so any exception leaves the method.
     */
    public static void setLabelBuffer(String value) {
        int i;
        for (i = 0; i < value.length() && i < 128; i++) {
            labelBuffer[i] = (byte) value.charAt(i);
        }
        for (; i < 129; i++) {
            labelBuffer[i] = 0;
        }
    }

    public static void saveTimestamp(Context context, long timestamp) {
        int a = Helper.randomIndex();
        // Stores the long through EncryptedFileStore.writeEncryptedLong under a name built at
        // runtime.
        EncryptedFileStore.writeEncryptedLong(context, Helper.xorChars(4,
                a * 4 % a == 0 ? "" : u1.b("", 21)), timestamp);
    }

    /**
     * Stops at the first byte 78 or after 14 bytes, so a serial containing that byte is cut there:
     * "AN12" reads back as "A". Returns null only on a DecodeException.
     */
    public static String getSerial() {
        try {
            String result = "";
            for (int i = 0; i < 14 && serialBuffer[i] != 78; i++) {
                result = result + (char) serialBuffer[i];
            }
            return result;
        } catch (DecodeException e) {
            return null;
        }
    }

    /**
     * Same end rule as getSerial, but with no catch.
     */
    public static String getModel() {
        String result = "";
        for (int i = 0; i < 14 && modelBuffer[i] != 78; i++) {
            result = result + (char) modelBuffer[i];
        }
        return result;
    }

    /**
     * There is no length cap, so the value must be 14 characters or fewer to stay inside the
     * buffer. The remaining bytes are padded with 78.
     */
    public static void setSerialBuffer(String value) {
        try {
            int i;
            for (i = 0; i < value.length(); i++) {
                serialBuffer[i] = (byte) value.charAt(i);
            }
            for (; i < 14; i++) {
                serialBuffer[i] = 78;
            }
        } catch (DecodeException ignored) {
        }
    }

    /**
     * Same rule as setSerialBuffer: at most 14 characters, padded with 78.
     */
    public static void setModelBuffer(String value) {
        try {
            int i;
            for (i = 0; i < value.length(); i++) {
                modelBuffer[i] = (byte) value.charAt(i);
            }
            for (; i < 14; i++) {
                modelBuffer[i] = 78;
            }
        } catch (DecodeException ignored) {
        }
    }

    /**
     * MODE_APPEND adds to the end of an existing file and creates the file when it is absent. The
     * text is written in the platform default charset, a null config writes nothing, and errors
     * are swallowed.
     */
    public static void writeConfigFile(Context context, String config) {
        if (config == null) return;
        try {
            int a = Helper.randomIndex();
            FileOutputStream fos = context.openFileOutput(Helper.xorChars(80,
                    a * 3 % a == 0 ? "" : Helper.xorChars(80, "")), Context.MODE_APPEND);
            fos.write(config.getBytes());
            fos.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads in 1024-byte chunks, each decoded on its own with the default charset. Any exception,
     * including a missing file, gives null.
     */
    public static String readConfigFile(Context context) {
        try {
            int a = u1.a();
            FileInputStream fis = context.openFileInput(u1.b(a * 2 % a != 0
                    ? u1.b("", 113) : "", 969));
            int len;
            byte[] buf = new byte[1024];
            StringBuilder sb = new StringBuilder();
            while ((len = fis.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as readConfigFile but with 100-byte chunks.
     */
    public static String readInfoFile(Context context) {
        try {
            int a = Helper.randomIndex();
            FileInputStream fis = context.openFileInput(Helper.xorChars(5,
                    a * 2 % a != 0 ? u1.b("", 19) : ""));
            int len;
            byte[] buf = new byte[100];
            StringBuilder sb = new StringBuilder();
            while ((len = fis.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeInfoFile(Context context, String info) {
        if (info == null) return;
        try {
            int a = Helper.randomIndex();
            // Mode 0 (MODE_PRIVATE) replaces the file's content, whereas writeConfigFile appends.
            FileOutputStream fos = context.openFileOutput(Helper.xorChars(4,
                    a * 5 % a == 0 ? "" : Helper.xorChars(83, "")), 0);
            fos.write(info.getBytes());
            fos.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * If DateFormat throws, it falls back to a Settings.System value and reports twelve-hour mode
     * when that value differs from a fixed string.
     */
    public static boolean isTwelveHourClock(Context context) {
        try {
            return !DateFormat.is24HourFormat(context);
        } catch (Exception e) {
            ContentResolver contentResolver = context.getContentResolver();
            int a = Helper.randomIndex();
            String setting = Settings.System.getString(contentResolver,
                    Helper.xorChars(66, a * 2 % a == 0 ? "" : u1.b("", 58)));
            int a1 = Helper.randomIndex();
            return !setting.equals(Helper.xorChars(47,
                    a1 * 2 % a1 != 0 ? u1.b("", 124) : ""));
        }
    }

    /**
     * The buffer holds rowCount x rowSize bytes. rows changes only when the read reports success;
     * otherwise the earlier contents stay.
     */
    static void loadRows(Context context, String path, byte[][] rows, int rowCount, int rowSize) {
        byte[] buffer = new byte[rowCount * rowSize];
        if (EncryptedFileStore.readEncryptedFile(context, path, buffer)) {
            unflattenRows(buffer, rows, rowCount, rowSize);
        }
    }

    /**
     * Flattens the rows into rowCount x rowSize bytes and writes them as one file.
     */
    static void saveRows(Context context, String path, byte[][] rows, int rowCount, int rowSize) {
        byte[] buffer = new byte[rowCount * rowSize];
        flattenRows(buffer, rows, rowCount, rowSize);

        EncryptedFileStore.writeEncryptedFile(context, path, buffer);
    }

    /**
     * Row-major: rows[r][c] goes to flat[r * rowSize + c], so with rowSize 7, rows[2][3] lands in
     * flat[17]. A DecodeException stops the copy early.
     */
    public static void flattenRows(byte[] flat, byte[][] rows, int rowCount, int rowSize) {
        int pos = 0;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < rowSize; col++) {
                try {
                    flat[pos] = rows[row][col];
                    pos++;
                } catch (DecodeException e) {
                    return;
                }
            }
        }
    }

    /**
     * The inverse of flattenRows, without a catch: flat must hold rowCount x rowSize bytes.
     */
    public static void unflattenRows(byte[] flat, byte[][] rows, int rowCount, int rowSize) {
        int pos = 0;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < rowSize; col++) {
                rows[row][col] = flat[pos];
                pos++;
            }
        }
    }

    /**
     * Builds file names at runtime, sets the clock flags, labels and timeSuffix, then reads the
     * nine buffers and the three row tables, and clears firstRun when a key is present. Unlike
     * loadSettings, it does not read dataTable.
     */
    public static void initSettings(Context context) {
        String[] keys = new String[15];
        int a = u1.a();
        keys[0] = u1.b(a * 4 % a != 0 ? u1.b("", 85) : "", 609);
        a = u1.a();
        keys[1] = u1.b(a * 2 % a != 0 ? u1.b("", 65) : "", 29);
        a = u1.a();
        keys[2] = u1.b(a * 2 % a != 0 ? Helper.xorChars(39, "") : "", -85);
        a = u1.a();
        keys[3] = u1.b(a * 3 % a == 0 ? "" : u1.b("", 36), 6);
        a = u1.a();
        keys[4] = u1.b(a * 5 % a != 0 ? u1.b("", 31) : "", 4);
        a = u1.a();
        keys[5] = u1.b(a * 5 % a == 0 ? "" : Helper.xorChars(62, ""), -42);
        a = u1.a();
        keys[6] = u1.b(a * 5 % a != 0 ? u1.b("", 1) : "", 513);
        a = u1.a();
        keys[7] = u1.b(a * 5 % a != 0 ? Helper.xorChars(48, "") : "", 6);
        a = u1.a();
        keys[8] = u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(17, ""), -93);
        a = u1.a();
        keys[9] = u1.b(a * 3 % a != 0 ? u1.b("", 125) : "", 34);
        a = u1.a();
        keys[10] = u1.b(a * 2 % a != 0 ? u1.b("", 98) : "", 6);
        a = u1.a();
        keys[11] = u1.b(a * 4 % a == 0 ? "" : u1.b("", 77), 197);
        a = u1.a();
        keys[12] = u1.b(a * 3 % a != 0 ? u1.b("", 116) : "", -37);
        a = u1.a();
        keys[13] = u1.b(a * 5 % a != 0 ? u1.b("", 83) : "", -54);
        a = u1.a();
        keys[14] = u1.b(a * 4 % a == 0 ? "" : Helper.xorChars(39, ""), 2867);

        // Built but not read afterwards
        String[] alternateKeys = new String[15];
        a = u1.a();
        alternateKeys[0] = u1.b(a * 2 % a == 0 ? "" : u1.b("", 43), 783);
        a = u1.a();
        alternateKeys[1] = u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(12, ""), 181);
        a = u1.a();
        alternateKeys[2] = u1.b(a * 2 % a != 0 ? u1.b("", 50) : "", -14);
        a = u1.a();
        alternateKeys[3] = u1.b(a * 5 % a == 0 ? "" : Helper.xorChars(50, ""), 3);
        a = u1.a();
        alternateKeys[4] = u1.b(a * 5 % a == 0 ? "" : u1.b("", 99), 5);
        a = u1.a();
        alternateKeys[5] = u1.b(a * 3 % a != 0 ? u1.b("", 93) : "", 385);
        a = u1.a();
        alternateKeys[6] = u1.b(a * 4 % a != 0 ? u1.b("", 126) : "", 76);
        a = u1.a();
        alternateKeys[7] = u1.b(a * 2 % a != 0 ? Helper.xorChars(83, "") : "", 85);
        a = u1.a();
        alternateKeys[8] = u1.b(a * 2 % a != 0 ? u1.b("", 78) : "", 68);
        a = u1.a();
        alternateKeys[9] = u1.b(a * 5 % a != 0 ? u1.b("", 103) : "", 1265);
        a = u1.a();
        alternateKeys[10] = u1.b(a * 3 % a != 0 ? u1.b("", 126) : "", 111);
        a = u1.a();
        alternateKeys[11] = u1.b(a * 3 % a == 0 ? "" : u1.b("", 106), 1665);
        a = u1.a();
        alternateKeys[12] = u1.b(a * 4 % a == 0 ? "" : u1.b("", 26), 165);
        a = u1.a();
        alternateKeys[13] = u1.b(a * 2 % a == 0 ? "" : Helper.xorChars(39, ""), 5);
        a = u1.a();
        alternateKeys[14] = u1.b(a * 4 % a == 0 ? "" : Helper.xorChars(42, ""), 75);

        // keys[i] names the file for r5[i], so reordering either array sends a file to the wrong
        // buffer.
        byte[][] r5 = {keyBuffer, codeBuffer, nameBuffer, labelBuffer, flagH,
                flagI, flagJ, serialBuffer, modelBuffer};

        a = u1.a();
        SocketConnection.logMessage(u1.b(a * 3 % a == 0 ? "" : u1.b("", 38), 16));

        use12HourClock = DateFormat.is24HourFormat(context) ? false : true;
        amLabel = context.getString(R.string.timeAM);
        pmLabel = context.getString(R.string.timePM);
        timeSeparator = context.getString(R.string.timeSep);
        // The leading space separates the suffix from the time in formatTime's result.
        timeSuffix = " " + context.getString(R.string.sTime);

        for (int i = 0; i < 9; i++) {
            EncryptedFileStore.readEncryptedFile(context, keys[i], r5[i]);
        }

        a = u1.a();
        loadRows(context, u1.b(a * 3 % a != 0 ? u1.b("", 111) : "", 148), keyRows, 20, 7);
        a = u1.a();
        // lookupRows and lookupRows2 are loaded two columns per row, matching saveAll, so column 2
        // keeps whatever it held.
        loadRows(context, u1.b(a * 4 % a != 0 ? Helper.xorChars(15, "") : "", 689), lookupRows, 61, 2);
        a = u1.a();
        loadRows(context, u1.b(a * 5 % a != 0 ? Helper.xorChars(70, "") : "", 3), lookupRows2, 61, 2);
        // Only a nonzero first key byte marks a registration and enables saveSettings.
        if (keyBuffer[0] != 0) {
            firstRun = false;
        }
    }

    /**
     * The first byte is not masked, so it carries the sign. {00, 00, 01, 2C} gives 300, and {FF,
     * FF, FF, FE} gives -2. length must be at least 1, because source[offset] is always read.
     */
    public static long readBigEndian(byte[] source, int offset, int length) {
        long result = source[offset];

        for (int i = 1; i < length; i++) {
            result = (result << 8) + (source[offset + i] & 0xff);
        }

        return result;
    }

    /**
     * Fills from the last byte back, taking the low 8 bits each time. 300 with size 4 becomes 00
     * 00 01 2C, higher bits beyond size bytes are dropped, and a size of 0 writes nothing.
     */
    public static void writeBigEndian(long value, byte[] dest, int offset, int size) {
        long temp = value;

        for (int i = size - 1; i >= 0; i--) {
            dest[offset + i] = (byte) (255 & (temp));
            temp >>= 8;
        }
    }

    /**
     * Value i goes to offset + 4 * i as a 4-byte big-endian number; a DecodeException stops the
     * list.
     */
    public static void writeIntList(byte[] buffer, int offset, int[] values, int count) {
        int base = offset;

        for (int i = 0; i < count; i++) {
            try {
                writeBigEndian(values[i], buffer, base, 4);
            } catch (DecodeException e) {
                break;
            }
            base += 4;
        }
    }

    /**
     * The inverse of writeIntList. Each int is taken from 4 bytes at offset + 4 * i.
     */
    public static void readIntList(byte[] buffer, int offset, int[] result, int count) {
        int base = offset;

        for (int i = 0; i < count; i++) {
            result[i] = (int) readBigEndian(buffer, base, 4);
            base += 4;
        }
    }

    /**
     * Row-major: values[i][col] goes to base + 4 * (i * cols + col). A DecodeException stops the
     * write early.
     */
    public static void writeIntMatrix(byte[] data, int base,
                                      int[][] values, int rows,
                                      int cols) {
        int offset = base;
        for (int i = 0; i < rows; i++) {
            for (int col = 0; col < cols; col++) {
                try {
                    writeBigEndian(values[i][col], data, offset, 4);
                } catch (DecodeException e) {
                    return;
                }
                offset += 4;
            }
        }
    }

    /**
     * The inverse of writeIntMatrix, using the same row-major layout.
     */
    public static void readIntMatrix(byte[] raw, int base,
                                     int[][] results, int rows,
                                     int cols) {
        int offset = base;
        for (int i = 0; i < rows; i++) {
            for (int col = 0; col < cols; col++) {
                results[i][col] = (int) readBigEndian(raw, offset, 4);
                offset += 4;
            }
        }
    }

    public static boolean isDebuggable(Context context) {
        // Any exception while reading the application info gives false.
        boolean debuggable = false;
        try {
            // 2 is the debuggable application flag
            if ((context.getApplicationInfo().flags & 2) != 0) {
                debuggable = true;
            }
        } catch (Exception ignored) {
        }
        return debuggable;
    }

    /**
     * Uses the same order as getWeekdayLabels' bits, from 0 (Sunday) to 6 (Saturday). An index
     * outside that range gives an empty string.
     */
    public static String getDayName(Context context, int index) {
        int[] ids = new int[7];
        ids[0] = R.string.sun1;
        ids[1] = R.string.mon1;
        ids[2] = R.string.tue1;
        ids[3] = R.string.wed1;
        ids[4] = R.string.thu1;
        ids[5] = R.string.fri1;
        ids[6] = R.string.sat1;
        return index >= 0 && index < 7 ? context.getString(ids[index]) : "";
    }

    public static String formatNowWith(Context context, byte[] bArr) {
        // bArr is not read; the result is formatNow's.
        return formatNow(context);
    }

    /**
     * Uses a fixed calendar day so that only hour and minute vary. On API 24 and later the
     * Calendar is cleared first, so seconds and milliseconds are 0. Calendar is lenient by
     * default, so minute 70 rolls over into the next hour. A DecodeException gives 0.
     */
    public static long makeTimeMillis(int hour, int minute) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.set(2020, 5, 20, hour, minute);
                return cal.getTimeInMillis();
            }
            return new Date(2020, 5, 20, hour, minute).getTime();
        } catch (DecodeException ex) {
            return 0L;
        }
    }

    /**
     * bitIndex must be 0 to 6, because only seven masks exist and bit 7 cannot be tested. With
     * value 5, index 2 gives 4 & 5 = 4, so true, and index 1 gives 0, so false.
     */
    public static boolean isBitSet(int bitIndex, byte value) {
        byte[] bitMasks = new byte[7];
        bitMasks[0] = 1;
        bitMasks[1] = 2;
        bitMasks[2] = 4;
        bitMasks[3] = 8;
        bitMasks[4] = 16;
        bitMasks[5] = 32;
        bitMasks[6] = 64;
        boolean result = true;
        if ((value & bitMasks[bitIndex]) <= 0) result = false;
        return result;
    }

    /**
     * Changes only flags[0]. Starting from 5, disabling index 0 gives 4, and enabling index 1
     * gives 7.
     */
    public static void setDayBit(int bitIndex, boolean enabled, byte[] flags) {
        byte[] bitMasks = new byte[7];
        bitMasks[0] = 1;
        bitMasks[1] = 2;
        bitMasks[2] = 4;
        bitMasks[3] = 8;
        bitMasks[4] = 16;
        bitMasks[5] = 32;
        bitMasks[6] = 64;
        if (enabled) {
            flags[0] |= bitMasks[bitIndex];
        } else {
            flags[0] &= ~bitMasks[bitIndex];
        }
    }

    /**
     * The shift is arithmetic, and the mask then removes the sign bits. Value 10110100 with shift
     * 2 and width 3 gives 11101101 & 7 = 5, which is bits 2 to 4.
     */
    public static byte extractBits(int shift, int widthIndex, byte value) {
        byte shifted = (byte) (value >> shift);
        return (byte) (maskShorts[widthIndex] & shifted);
    }

    /**
     * When the field reaches bit 8 of its byte, the next byte becomes the high half before the
     * shift. So byteOffset + 1 must exist even for a field ending exactly at bit 7. For example,
     * with offset 5, width 5 and bytes {11100000, 00000011}, the combined 0x03E0 >> 5 is 31.
     */
    public static short readBits(int bitOffset, int bitWidth, byte[] data, int byteOffset) {
        short result = (short) (data[byteOffset + 0] & 0xff);

        if (bitOffset + bitWidth >= 8) {
            byte b2 = data[byteOffset + 1];
            result = (short) ((short) (b2 << 8) | result);
        }

        return (short) (maskShorts[bitWidth]
                & (short) (result >> bitOffset));
    }

    /**
     * Only the low 8 bits of value are used, cut to the field width, so 40 in a 5-bit field stores
     * 8. Writing 31 at offset 5 with width 5 into {0, 0} gives {0xE0, 0x03}.
     */
    public static void writeBits(int bitOffset, int bitWidth, byte[] dest, int byteOffset, short value) {
        short mask = maskShorts[bitWidth];
        short bits = (short) ((short) (value & 0xff) & mask);
        bits = (short) (bits << bitOffset);

        short existing = (short) (dest[byteOffset + 0] & 0xff);
        if (bitOffset + bitWidth >= 8) {
            // Only the high byte comes from dest[byteOffset + 1]; the low byte stays the unsigned
            // first byte.
            existing = (short) ((short) ((dest[byteOffset + 1] << 8) & ~0xff) | existing);
        }

        // Clear the field, then merge in the new bits
        short cleared = (short) (~(short) (mask << bitOffset) & existing);
        short total = (short) (cleared | bits);

        // Bits outside the field come back unchanged in both bytes, because they were kept in
        // cleared.
        dest[byteOffset + 0] = (byte) (total & 0xff);

        if (bitOffset + bitWidth >= 8) {
            dest[byteOffset + 1] = (byte) (total >> 8 & 0xff);
        }
    }

    /**
     * The readBlock and writeBlock methods map to tables by number as follows: Block1 uses
     * blockOffsets1, Block2 blockOffsets2, Block3 blockOffsets5, Block4 blockOffsets3, and Block5
     * blockOffsets4. A DecodeException reads as 0.
     */
    public static short readBlock1(int index, byte[] buffer) {
        try {
            return readBits(blockOffsets1[index], 5, buffer, blockPositions1[index]);
        } catch (DecodeException e) {
            return 0;
        }
    }

    public static short readBlock2(int index, byte[] buffer) {
        try {
            return readBits(blockOffsets2[index], 3, buffer, blockPositions2[index]);
        } catch (DecodeException e) {
            return 0;
        }
    }

    public static short readBlock3(int index, byte[] buffer) {
        try {
            return readBits(blockOffsets5[index], 2, buffer, blockPositions5[index]);
        } catch (DecodeException e) {
            return 0;
        }
    }

    public static short readBlock4(int index, byte[] buffer) {
        try {
            return readBits(blockOffsets3[index], 5, buffer, blockPositions3[index]);
        } catch (DecodeException e) {
            return 0;
        }
    }

    public static short readBlock5(int index, byte[] buffer) {
        try {
            return readBits(blockOffsets4[index], 3, buffer, blockPositions4[index]);
        } catch (DecodeException e) {
            return 0;
        }
    }

    /**
     * Index 0 to 4. There is no catch, so an index out of range throws.
     */
    public static short readShiftedA(int index, byte[] buffer) {
        return readBits(shiftIndexes1[index], shiftTable1[index], buffer, shiftPositions1[index]);
    }

    /**
     * Index 0 to 6. There is no catch, so an index out of range throws.
     */
    public static short readShiftedB(int index, byte[] buffer) {
        return readBits(shiftIndexes2[index], shiftTable2[index], buffer, shiftPositions2[index]);
    }

    /**
     * Writes field index of the 5-bit layout. A DecodeException leaves the buffer as far as it was
     * written.
     */
    public static void writeBlock1(int index, short value, byte[] buffer) {
        try {
            writeBits(blockOffsets1[index], 5, buffer, blockPositions1[index], value);
        } catch (DecodeException ignored) {
        }
    }

    public static void writeBlock2(int index, short value, byte[] buffer) {
        try {
            writeBits(blockOffsets2[index], 3, buffer, blockPositions2[index], value);
        } catch (DecodeException ignored) {
        }
    }

    public static void writeBlock3(int index, short value, byte[] buffer) {
        try {
            writeBits(blockOffsets5[index], 2, buffer, blockPositions5[index], value);
        } catch (DecodeException ignored) {
        }
    }

    public static void writeBlock4(int index, short value, byte[] buffer) {
        try {
            writeBits(blockOffsets3[index], 5, buffer, blockPositions3[index], value);
        } catch (DecodeException ignored) {
        }
    }

    public static void writeBlock5(int index, short value, byte[] buffer) {
        try {
            writeBits(blockOffsets4[index], 3, buffer, blockPositions4[index], value);
        } catch (DecodeException ignored) {
        }
    }

    public static void writeShiftedA(int index, short value, byte[] buffer) {
        writeBits(shiftIndexes1[index], shiftTable1[index], buffer, shiftPositions1[index], value);
    }

    /**
     * Makes the same call as writeShiftedA with the same tables.
     */
    public static void storeShiftedA(int index, short value, byte[] buffer) {
        writeBits(shiftIndexes1[index], shiftTable1[index], buffer, shiftPositions1[index], value);
    }

    /**
     * Index 0 to 6 of the 4-byte slot layout.
     */
    public static void writeShiftedB(int index, short value, byte[] buffer) {
        writeBits(shiftIndexes2[index], shiftTable2[index], buffer, shiftPositions2[index], value);
    }

    public static String amTimeString(Context context, int i, int i2) {
        // i is the hour and i2 real minutes; formatTime passes tens of minutes multiplied by 10.
        return stripAmPm(DateUtils.formatDateTime(context, makeTimeMillis(i, i2), 131073));
    }

    /**
     * Makes replacements only when the trimmed default language equals one code built at runtime;
     * text in any other language comes back unchanged.
     */
    public static String stripAmPm(String original) {
        String result = original;

        if (Locale.getDefault().getLanguage() != null) {
            String lang = Locale.getDefault().getLanguage().trim();
            int a = Helper.randomIndex();
            if (lang.equals(Helper.xorChars(30, a * 2 % a == 0 ? "" : Helper.xorChars(69, "")))) {
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
                result = result.replaceAll("", "");
            }
        }

        return result;
    }

    // The state the link layer keeps here. registrationData is keyBuffer (the registered VIN),
    // profileBytes is flagH (stored by saveFlagH).
    public static byte[] registrationData = keyBuffer;
    /**
     * Both fields take the array references when the class initializes, so they see in-place
     * changes to keyBuffer and flagH. They would keep the old arrays if those fields were ever
     * reassigned.
     */
    public static byte[] profileBytes = flagH;
    public static boolean sessionActive;
    public static boolean infoUpdateRequested;
    public static boolean refreshPending;
    public static boolean newStatusFormat;
    public static boolean isChargeActive;

    public static int resolveState(int type) {
        // Returns evaluateEvent's code, including its side effects on scheduleRows, keyRows and
        // historyRows.
        return evaluateEvent(type);
    }

    public static void loadStoredData(Context context) {
        // Runs loadSettings only, so timeSuffix and the row tables other than keyRows are not
        // loaded here.
        loadSettings(context);
    }

    /** Removes every file the app stored (the previous car's data), so that loadStoredData finds none. */
    public static void deleteStoredData(Context context) {
        // fileList and deleteFile cover the app's private files directory; SharedPreferences live
        // elsewhere, and the in-memory static buffers keep their values.
        for (String name : context.fileList()) {
            context.deleteFile(name);
        }
    }

    public static void saveProfileData(Context context) {
        // Writes flagH, which profileBytes shares.
        saveFlagH(context);
    }

    public static void writeSettingsFile(Context context, String config) {
        writeConfigFile(context, config);
    }

    public static String formatText(String text) {
        return stripAmPm(text);
    }

    public static boolean useNewSchedule() {
        // Returns shouldNotify, so it always agrees with isLoadInfoEnabled.
        return shouldNotify();
    }

    public static boolean isLoadInfoEnabled() {
        return shouldNotify();
    }

    /** Time of day from an hour and real minutes. */
    public static String formatHour(Context context, int hour, int minute) {
        // There is no sentinel or range check and no scaling, so (7, 5) gives 7:05.
        return amTimeString(context, hour, minute);
    }

    public static void setBitFlag(int bitIndex, boolean enabled, byte[] flags) {
        setDayBit(bitIndex, enabled, flags);
    }

    public static boolean isFullChargeDay(int day, byte mask) {
        // day is a bit index from 0 to 6 in mask.
        return isBitSet(day, mask);
    }

    /** The 2-bit value of a day in a 2-byte week field. */
    public static int getTimerDay(int day, byte[] data) {
        // Reads through the blockOffsets5 tables; day must be 0 to 6, and a DecodeException gives
        // 0.
        return readBlock3(day, data);
    }

    /** A field of a 4-byte timer slot (field 1 the days, 6 the state, 1 = on). */
    public static int getTimerFlag(int field, byte[] data) {
        // field must be 0 to 6; an index outside the tables throws.
        return readShiftedB(field, data);
    }

    /** A field of a 3-byte timer slot (field 1 the days, 4 the state, 1 = on). */
    public static int readTimerFlag(int field, byte[] data) {
        // field must be 0 to 4; an index outside the tables throws.
        return readShiftedA(field, data);
    }

    public static String formatUpdateTime(long time) {
        // 0 means no time stored and gives an empty string. Other values are shown as short date
        // and time in the default locale and time zone.
        if (time == 0) {
            return "";
        }
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT)
                .format(new Date(time));
    }
}
