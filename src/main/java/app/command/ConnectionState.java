/*
 * Runs the frame link between this app and a remote unit. It builds outgoing frames and keeps them
 * in a FIFO (sendQueue) until the matching acknowledgement arrives, with a parallel list
 * (sendMeta) counting repeat attempts. It also splits incoming bytes into frames and copies
 * changed payloads into the shared ChargeScheduleFormatter.stateBuffer. tickTimer and
 * processSendQueue each do one step per call, so repeated calls drive the heartbeat, the clock
 * packet and the timed repeats. processReceivedBytes first handles setup and XOR-keyed frames in
 * place, then splitFrames, parseFrameAt, validateFrame and checkFrameType turn the bytes into
 * frames, and the command and acknowledgement codes drive broadcasts, queue removal and WaitDialog
 * states. All state is in static fields shared by every caller.
 */
package app.command;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.u1;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.FrameEntry;
import app.schedule.RemoteSettings;
import app.text.StringCodec;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;

public class ConnectionState {
    /**
     * Number of processSendQueue calls to wait before the head of the queue is sent again;
     * sendNextQueued and processSendQueue load it into ackCountdown.
     */
    public static int ackTimeoutTicks = 35;
    /**
     * Stays -1 until a selection frame sets it. It is the first byte that saveSettings writes and
     * loadSettings reads.
     */
    public static byte connectionState = -1;
    /**
     * Set by parseFrameAt when a frame fails with an unknown command code outside its four listed
     * codes. splitFrames compares the new value with the old one to set traceEnabled, and the
     * value is persisted as byte 1 of the settings file.
     */
    public static boolean responsePending;
    /**
     * Persisted as byte 2 of the settings file. While it is false, handleResponse sets it to true
     * when registrationData[0] is 0, so once it becomes true it stays true.
     */
    public static boolean sessionReady;
    /**
     * Counts down by one on each processSendQueue call; the head frame is not repeated while it is
     * above 0.
     */
    public static int ackCountdown;
    /**
     * Starts at 300, which equals timeoutMillis / 100. The first tickTimer call raises it to 301
     * and so sends a clock packet rather than a heartbeat.
     */
    public static int cycleCounter = 300;
    public static int timerCount;
    /**
     * Written by splitFrames after each receive; while it is true, every tickTimer call broadcasts
     * code 40.
     */
    static boolean traceEnabled;
    /**
     * Set when a clock packet is sent. It is cleared when a cmdClock acknowledgement arrives, or
     * by tickTimer once more than 50 ticks have passed since that packet.
     */
    static boolean timerArmed;
    /**
     * Recorded by setPendingCommand; updateSlotTable compares it with a received slot index,
     * together with pendingSubCmd against the day.
     */
    private static byte pendingCmd;
    private static byte pendingSubCmd;
    private static Context activityContext;
    /**
     * Time of the last clock packet in whole seconds since the epoch; tickTimer measures elapsed
     * time against it.
     */
    static long lastSendTime;
    /**
     * Heartbeat sequence number, kept in 0..99 by tickHeartbeat.
     */
    private static byte sequenceNumber;
    /**
     * Counts acknowledgements that start with 63 and carry a code below 100; tickHeartbeat reports
     * it and resets it.
     */
    private static byte messageCounter;
    /**
     * Number of heartbeats since the last report; a report is sent when it reaches 40.
     */
    private static byte heartbeatCounter;
    /**
     * Starts true and is cleared when a clock packet goes out while RemoteSettings.sessionActive
     * is false. While it is true, every command frame that reaches the end of processing
     * broadcasts code 80.
     */
    private static boolean timeoutActive;
    /**
     * False from the moment a queued frame is sent until the acknowledgement for the head frame
     * arrives, or until reset.
     */
    private static boolean ready;
    /**
     * One value sets both limits in tickTimer: 30000 / 100 = 300 ticks and 30000 / 1000 = 30
     * seconds.
     */
    private static int timeoutMillis;
    /**
     * These three fields remember the code and the two following bytes of the last cmdGroupThree
     * request, so that an identical repeat can be recognised.
     */
    private static byte lastRequestCode;
    private static byte lastSubCode;
    private static byte lastDataCode;
    private static boolean sendInProgress;
    /**
     * Bit set of the sync parts received so far: cmdSyncFirst sets 1, cmdSyncSecond 2,
     * cmdSyncThird 4 and cmdSyncExtended 8. UpdateBkp clears it.
     */
    private static byte statusFlags;
    /**
     * Frames waiting for acknowledgement, in send order; only index 0 is ever sent.
     */
    private static ArrayList<byte[]> sendQueue;
    /**
     * Parallel to sendQueue: entry i is a one-byte attempt counter for frame i. Every add, remove
     * or move must act on both lists at the same index.
     */
    private static ArrayList<byte[]> sendMeta;
    /**
     * clearQueues only empties the lists while this is true; a matching acknowledgement sets it
     * back to true.
     */
    private static boolean queueEnabled;

    static {
        try {
            // Seconds since the epoch at class load, so tickTimer's 30-second window starts from
            // then.
            lastSendTime = Calendar.getInstance().getTime().getTime() / 1000L;
            sequenceNumber = 0;
            messageCounter = 0;
            heartbeatCounter = 0;
            timeoutActive = true;
            ready = true;
            timeoutMillis = 30000;
            lastRequestCode = -1;
            lastSubCode = -1;
            lastDataCode = -1;
            sendInProgress = false;
            statusFlags = 0;
            sendQueue = new ArrayList<>();
            sendMeta = new ArrayList<>();
            queueEnabled = true;
        } catch (ChannelException ignored) {
        }
    }

    /**
     * Only a strictly positive pendingCmd counts. Because the field is a signed byte, values from
     * 128 up are stored as negative numbers and do not trigger resendCurrent.
     */
    public static void checkPendingAction() {
        if (pendingCmd > 0) {
            resendCurrent();
        }
    }

    static void sendStatusUpdate() {
        // Reads the alert flag that checkFrameType copied from a cmdAlert frame; the broadcast is
        // sent only when that flag is exactly 1.
        if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.alertFlagIndex] == 1) {
            DebugLog.log(u1.b("", 6));
            sendIntentWithCodes(1, 0);
        }
    }

    /**
     * Called from UpdateBkp once the sync parts are in; force is true when the full set arrived
     * while the app is not registered. It chooses between three outcomes: reporting (0, 5),
     * reloading stored data, or enqueuing a limit frame. Each outcome except the limit frame also
     * wipes the 17-byte id region of stateBuffer.
     */
    static void handleResponse(boolean force) {
        if (!sessionReady) {
            sessionReady = RemoteSettings.registrationData[0] == 0;
        }
        // When registered and resolveState(5) returns 5, code (0, 5) is broadcast and the id
        // region is wiped; none of the later checks run.
        if (RemoteSettings.registrationData[0] != 0 && RemoteSettings.resolveState(5) == 5) {
            sendIntentWithCodes(0, 5);
            ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
            return;
        }
        // A non-zero indexOfZero result over the stored registration data, without force, ends the
        // session and reloads the stored data instead of using the received id.
        if (ChargeScheduleFormatter.indexOfZero(RemoteSettings.registrationData, 0, 17) != 0 && !force) {
            RemoteSettings.sessionActive = false;
            ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
            RemoteSettings.loadStoredData(ActiveSession.getInstance());
        } else {
            // The limit frame is enqueued only when the retry counter is below 3, the indexOfZero
            // result over the received id region reaches all 17 bytes, the pairing flag is 1 and
            // the pairing state is 0.
            int count = ChargeScheduleFormatter.indexOfZero(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
            if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.retryCountIndex] < 3 && count >= 17) {
                if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingFlagIndex] == 1
                        && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingStateIndex] == 0) {
                    enqueueOrSend(CommandFrames.buildLimitFrame((byte) 1));
                    sendInProgress = true;
                }
            } else {
                // Any other combination clears the id region. Code (0, 5) is broadcast only when
                // the counter is exactly 3, so a counter above 3 clears the region silently.
                if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.retryCountIndex] == 3) {
                    sendIntentWithCodes(0, 5);
                }
                ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
            }
        }
    }

    static void sendWarning() {
        // The first log line is written on every call; the broadcast of (1, 0) happens only when
        // isLinkReady returns true.
        DebugLog.log(u1.b("", 153));
        if (isLinkReady()) {
            DebugLog.log(u1.b("", 285));
            sendIntentWithCodes(1, 0);
        }
    }

    /**
     * The values stay recorded until updateSlotTable sees a matching slot and day, or until
     * checkPendingAction runs; either of these calls resendCurrent, which sets both back to 0.
     */
    public static void setPendingCommand(byte cmd, byte subCmd) {
        try {
            pendingCmd = cmd;
            pendingSubCmd = subCmd;
        } catch (ChannelException ignored) {
        }
    }

    /**
     * Puts the two ints into a Bundle under two keys and broadcasts it with ActiveSession as the
     * context. Every status report in this class goes through here as a pair of codes.
     */
    public static void sendIntentWithCodes(int code1, int code2) {
        try {
            ActiveSession session = ActiveSession.getInstance();
            Bundle bundle = new Bundle();
            bundle.putInt(StringCodec.decode(218, ""), code1);
            bundle.putInt(StringCodec.decode(9, ""), code2);
            BroadcastHelper.send(session, StringCodec.decode(171, ""), bundle);
        } catch (ChannelException ignored) {
        }
    }

    /**
     * Scans forward from pos for the next frame that passes validateFrame and returns a copy of it
     * together with its offset and length, or null once pos reaches end. A frame is laid out as
     * header, length byte, type byte (0 or 1), code, data and checksum, with total length = length
     * byte + 2. Bytes that do not start a valid frame are stepped over one at a time.
     */
    public static EncryptedKeyBlob parseFrameAt(byte[] data, int pos, int end) {
        while (true) {
            if (pos >= end) {
                return null;
            }
            if (data[pos] == ChargeScheduleFormatter.headerMain || data[pos] == ChargeScheduleFormatter.headerShort
                    || data[pos] == ChargeScheduleFormatter.headerSetup) {
                if (pos + 2 < end && (data[pos + 2] == 0 || data[pos + 2] == 1)) {
                    if (pos + 1 < end) {
                        // The length byte is signed, so values from 128 up are negative and fail
                        // the check payloadLen >= 2.
                        int payloadLen = data[pos + 1];
                        // Example: a length byte of 5 at pos 10 gives a 7-byte frame covering
                        // bytes 10 to 16, which needs end to be at least 17.
                        if (payloadLen >= 2 && pos + 2 + payloadLen <= end) {
                            int frameLen = payloadLen + 2;
                            int result = validateFrame(data, pos, frameLen);
                            if (result == ChargeScheduleFormatter.resultOk) {
                                EncryptedKeyBlob frame = new EncryptedKeyBlob();
                                byte[] bytes = new byte[payloadLen + 2];
                                for (int n = 0; n < frameLen; n++) {
                                    bytes[n] = data[pos + n];
                                }
                                frame.encrypted = bytes;
                                frame.offset = pos;
                                frame.length = frameLen;
                                return frame;
                            }
                            // For an unknown-command frame, the four listed codes get a delay
                            // request with status 0, and any other code only sets responsePending.
                            if (result == ChargeScheduleFormatter.resultUnknownCommand) {
                                byte code = data[pos + 3];
                                if (code != -54 && code != -63 && code != -61 && code != -55) {
                                    responsePending = true;
                                } else {
                                    EcuRequest.send(CommandFrames.getDelayRequest(code, (byte) 0));
                                }
                                // pos moves ahead by payloadLen + 1, and the pos++ below adds one
                                // more, so scanning resumes at the first byte after the rejected
                                // frame. Example: length byte 5 at pos 10 gives 10 + 6 + 1 = 17.
                                payloadLen++;
                                pos += payloadLen;
                            }
                        }
                    }
                }
            }
            pos++;
        }
    }

    /**
     * Builds a 13-byte clock frame from the current local time. The length byte 11 is 13 - 2,
     * following the same length rule that parseFrameAt uses.
     */
    public static final byte[] buildClockPacket() {
        Calendar cal = Calendar.getInstance();
        int twelveHour = iMobile_AppGlobalVar.isTwelveHourClock() ? 1 : 0;
        byte[] data = new byte[13];
        data[0] = ChargeScheduleFormatter.headerOut;
        data[1] = 11;
        data[2] = ChargeScheduleFormatter.typeCommand;
        data[3] = ChargeScheduleFormatter.cmdClock;
        // The year is sent as an offset from 2000. MONTH is zero-based, so +1 gives 1..12.
        // DAY_OF_WEEK runs from 1 for Sunday, so -1 gives 0..6.
        data[4] = (byte) (cal.get(Calendar.YEAR) - 2000);
        data[5] = (byte) (cal.get(Calendar.MONTH) + 1);
        data[6] = (byte) cal.get(Calendar.DAY_OF_MONTH);
        data[7] = (byte) cal.get(Calendar.HOUR_OF_DAY);
        data[8] = (byte) cal.get(Calendar.MINUTE);
        data[9] = (byte) cal.get(Calendar.SECOND);
        data[10] = (byte) (cal.get(Calendar.DAY_OF_WEEK) - 1);
        data[11] = (byte) twelveHour;
        // The last byte is filled with computeChecksum's result over the bytes already set.
        data[12] = ChargeScheduleFormatter.computeChecksum(data);
        return data;
    }

    public static void registerReceiver(Activity activity, BroadcastReceiver receiver) {
        // Registers the receiver with BroadcastHelper under an action string and keeps the
        // activity in activityContext.
        BroadcastHelper.register(activity, u1.b("", 943), receiver);
        activityContext = activity;
    }

    /**
     * Appends without sending; the new frame's attempt counter starts at 0.
     */
    static void enqueueSend(byte[] data) {
        sendQueue.add(data);
        byte[] meta = new byte[1];
        meta[0] = 0;
        sendMeta.add(meta);
    }

    /**
     * True only when registrationData[0] is non-zero and the link-state byte in stateBuffer is not
     * 1.
     */
    static boolean isLinkReady() {
        boolean result = false;
        try {
            if (RemoteSettings.registrationData[0] != 0
                    && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.linkStateIndex] != 1) {
                result = true;
            }
        } catch (ChannelException ignored) {
        }
        return result;
    }

    public static void beginSending() {
        sendInProgress = true;
    }

    /**
     * Called by tickTimer on every tick that is not a clock tick. The counter is checked before it
     * is incremented, so the first report comes on call 41 and later reports every 40 calls.
     */
    public static void tickHeartbeat() {
        byte[] frame = CommandFrames.buildHeartbeatFrame(sequenceNumber);
        EcuRequest.send(frame);
        // Example: 99 becomes 100, which is reset to 0, so heartbeats carry sequence numbers
        // 0..99.
        sequenceNumber = (byte) (sequenceNumber + 1);
        if (sequenceNumber >= 100) {
            sequenceNumber = 0;
        }
        if (heartbeatCounter >= 40) {
            // Integer arithmetic: 20 acknowledgements report 200 / 4 = 50, and 3 acknowledgements
            // report 30 / 4 = 7.
            sendIntentWithCodes(60, messageCounter * 10 / 4);
            messageCounter = 0;
            heartbeatCounter = 0;
        }
        heartbeatCounter++;
    }

    /**
     * Repeats the head frame once per ackTimeoutTicks calls while no acknowledgement has removed
     * it. After sendNextQueued sets the countdown to 35, this method decrements it on each call,
     * and the repeat happens on the 36th call. The method never adds to the queue; it removes the
     * head only on its second timed attempt.
     */
    public static void processSendQueue() {
        try {
            if (sendQueue.size() > 0 && ackCountdown <= 0) {
                ackCountdown = ackTimeoutTicks;
                byte[] frame = sendQueue.get(0);
                if (frame != null) {
                    byte[] meta = sendMeta.get(0);
                    // meta[0] counts the send attempts of the head frame
                    meta[0]++;
                    // sendNextQueued transmits without touching this counter, so attempt 1 here is
                    // already the first timed repeat of the frame.
                    if (meta[0] == 1) {
                        DebugLog.log(u1.b("", 123));
                        EcuRequest.send(frame);
                    } else if (meta[0] == 2) {
                        DebugLog.log(u1.b("", 14));
                        WaitDialog.setState(2);
                        byte code = frame[3];
                        ready = false;
                        if (code != ChargeScheduleFormatter.cmdRetryFirst && code != ChargeScheduleFormatter.cmdRetrySecond
                                && code != ChargeScheduleFormatter.cmdRetryThird && code != ChargeScheduleFormatter.cmdRetryFourth) {
                            if (sendQueue.size() > 0) {
                                sendQueue.remove(0);
                            }
                            if (sendMeta.size() > 0) {
                                sendMeta.remove(0);
                            }
                            sendNextQueued();
                        } else {
                            EcuRequest.send(frame);
                        }
                    } else {
                        // From the third attempt onward the frame is simply sent again every
                        // ackTimeoutTicks calls, with no limit in this method.
                        EcuRequest.send(frame);
                    }
                }
            }
            if (ackCountdown > 0) {
                ackCountdown--;
            }
        } catch (ChannelException ignored) {
        }
    }

    /**
     * One tick: sends a heartbeat, or a clock packet when the tick or time window has run out.
     * After a clock packet, cycleCounter restarts at 0, so ticks 1 to 299 send heartbeats while
     * fewer than 30 seconds have passed, and the next tick sends a clock packet.
     */
    public static void tickTimer() {
        int count = ++cycleCounter;
        if (timerArmed && count > 50) {
            DebugLog.log(u1.b("", 147));
            timerArmed = false;
        }
        long nowSec = Calendar.getInstance().getTime().getTime() / 1000L;
        // The check nowSec >= lastSendTime also sends a clock packet when the wall clock has moved
        // backwards.
        if (cycleCounter < timeoutMillis / 100 && nowSec >= lastSendTime
                && nowSec - lastSendTime < timeoutMillis / 1000) {
            tickHeartbeat();
        } else {
            cycleCounter = 0;
            lastSendTime = nowSec;
            timerArmed = true;
            byte[] clockData = buildClockPacket();
            DebugLog.log(u1.b("", 323));
            EcuRequest.send(clockData);
            // Sending a clock packet while no session is active clears timeoutActive, which stops
            // the code-80 broadcasts in processReceivedBytes.
            if (!RemoteSettings.sessionActive) {
                timeoutActive = false;
            }
        }
        if (traceEnabled) {
            sendIntentWithCodes(40, 0);
        }
    }

    public static void clearQueues() {
        // Both lists are emptied together so they stay parallel; nothing happens while
        // queueEnabled is false.
        if (queueEnabled) {
            DebugLog.log(u1.b("", 215));
            for (int i = sendQueue.size() - 1; i >= 0; i--) {
                sendQueue.remove(i);
            }
            for (int i = sendMeta.size() - 1; i >= 0; i--) {
                sendMeta.remove(i);
            }
        }
    }

    /**
     * Returns a ChargeScheduleFormatter result code for the frame of frameLen bytes at pos. The
     * checks run in a fixed order, and the first failing check decides the result.
     */
    private static int validateFrame(byte[] data, int pos, int frameLen) {
        try {
            // A headerShort frame whose code byte is below 100 is accepted without length, type or
            // checksum checks. The code byte is signed, so negative codes also pass.
            if (data[pos] == ChargeScheduleFormatter.headerShort && data[pos + 3] < 100) {
                return ChargeScheduleFormatter.resultOk;
            }
            // A frame whose first byte is neither headerShort nor headerMain yields
            // resultBadFrame, so parseFrameAt moves past it one byte at a time.
            if (data[pos] != ChargeScheduleFormatter.headerMain) {
                return ChargeScheduleFormatter.resultBadFrame;
            }
            int payloadLen = data[pos + 1];
            if (payloadLen != frameLen - 2) {
                return ChargeScheduleFormatter.resultBadFrame;
            }
            byte type = data[pos + 2];
            if (type != ChargeScheduleFormatter.typeCommand && type != ChargeScheduleFormatter.typeAck) {
                return ChargeScheduleFormatter.resultBadFrame;
            }
            byte code = data[pos + 3];
            if (type == ChargeScheduleFormatter.typeCommand) {
                // Command codes at or above commandLimit, and negative codes other than -64, are
                // reported as unknown commands. parseFrameAt then skips the whole frame instead of
                // one byte.
                if (code >= ChargeScheduleFormatter.commandLimit || code < 0 && code != -64) {
                    return ChargeScheduleFormatter.resultUnknownCommand;
                }
            } else if (code >= ChargeScheduleFormatter.ackCodeLimit) {
                return ChargeScheduleFormatter.resultBadCode;
            }
            if (ChargeScheduleFormatter.checksumAt(data, pos) != data[pos + frameLen - 1]) {
                return ChargeScheduleFormatter.resultBadChecksum;
            }
            if (type == ChargeScheduleFormatter.typeCommand) {
                FrameEntry entry = ChargeScheduleFormatter.findEntry(code);
                if (entry == null) {
                    return ChargeScheduleFormatter.resultUnknownCommand;
                }
                // The table entry's length counts only the data bytes; the type, code and checksum
                // bytes are subtracted. Example: a length byte of 7 must match an entry of length
                // 4.
                payloadLen -= 3;
                if (entry.length != payloadLen) {
                    return ChargeScheduleFormatter.resultBadLength;
                }
            }
            return ChargeScheduleFormatter.resultOk;
        } catch (ChannelException ignored) {
            return 0;
        }
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Tests bit number bit of value, for bits 0 to 6 only. Example: value 20 (binary 0010100) with
     * bit 2 returns true; bit 7 or a negative bit never matches.
     */
    private static boolean hasBit(byte value, byte bit) {
        for (int i = 0; i < 7; i++) {
            if ((value & 1) == 1 && i == bit) {
                return true;
            }
            value >>= 1;
        }
        return false;
    }

    /**
     * Reads the same 4-byte layout that saveSettings writes. Byte 3 is not used.
     */
    public static void loadSettings(Context context) {
        byte[] data = new byte[4];
        EncryptedFileStore.readEncryptedFile(context, u1.b("", 52), data);
        connectionState = data[0];
        responsePending = data[1] == 1;
        sessionReady = data[2] == 1;
    }

    public static void endSending() {
        sendInProgress = false;
    }

    /**
     * Walks the received bytes in two phases. The first phase handles setup frames, decrypts
     * XOR-keyed frames in place and skips noise; it can return early. The second phase splits the
     * buffer into frames and dispatches each command or acknowledgement. Buffers shorter than 5
     * bytes are ignored.
     */
    public static void processReceivedBytes(byte[] data, int dataLen) {
        if (dataLen < 5) {
            return;
        }
        byte[] scratch = new byte[dataLen];
        int remaining = dataLen;
        int offset = 0;
        int advance = 0;
        while (remaining > 0) {
            if (remaining < 4) {
                break;
            }
            frame:
            {
                // A setup frame has at least 12 bytes, headerSetup first, 0 in byte 2 and 1 in
                // byte 3. It starts an info update, reseeds the key table, resets the key index
                // and counters, and sets cipherState to 85, the value the next branch tests.
                if (remaining >= 12 && data[offset] == ChargeScheduleFormatter.headerSetup && data[offset + 2] == 0 && data[offset + 3] == 1) {
                    RemoteSettings.infoUpdateRequested = true;
                    // the cipher seed is made of bit 3 of the next eight bytes
                    int seed = (data[offset + 4] & 8) >> 3;
                    seed |= (data[offset + 5] & 8) >> 2;
                    seed |= (data[offset + 6] & 8) >> 1;
                    seed |= data[offset + 7] & 8;
                    seed |= (data[offset + 8] & 8) << 1;
                    seed |= (data[offset + 9] & 8) << 2;
                    seed |= (data[offset + 10] & 8) << 3;
                    iMobile_AppGlobalVar.cipherSeed = seed | (data[offset + 11] & 8) << 4;
                    iMobile_AppGlobalVar.initKeyTable(iMobile_AppGlobalVar.cipherSeed);
                    DebugLog.log(u1.b("", 207) + iMobile_AppGlobalVar.cipherSeed);
                    iMobile_AppGlobalVar.cipherCounter = 0;
                    iMobile_AppGlobalVar.keyIndex = 0;
                    iMobile_AppGlobalVar.cipherState = 85;
                    iMobile_AppGlobalVar.cipherEnabled = (byte) 1;
                    EcuRequest.send(CommandFrames.buildReplyFrame(data[offset], data[offset + 3], (byte) 0));
                    DebugLog.log(u1.b("", 3) + iMobile_AppGlobalVar.keyTable[0]);
                    advance = data[offset + 1] + 2;
                    break frame;
                }
                // In keyed mode a frame qualifies when its first byte XOR the current key is 111,
                // 63 or 47, and its byte 2 XOR the key is 0 or 1. Example with key 5: a first byte
                // of 106 decodes to 111.
                if (iMobile_AppGlobalVar.cipherState == 85) {
                    int key = iMobile_AppGlobalVar.keyTable[iMobile_AppGlobalVar.keyIndex];
                    if ((data[offset] == (byte) (111 ^ key) || data[offset] == (byte) (key ^ 63)
                            || data[offset] == (byte) (47 ^ key))
                            && (data[offset + 2] == (byte) (key ^ 1) || data[offset + 2] == (byte) (key ^ 0))) {
                        // The length comes from the decoded length byte plus 2; a decoded length
                        // of 6 covers 8 bytes. The frame is decrypted only when that span fits in
                        // the remaining bytes.
                        advance = (data[offset + 1] ^ (byte) key) + 2;
                        if (advance >= 2 && advance <= remaining) {
                            // Decryption overwrites the bytes in data, so splitFrames later parses
                            // plain frames from the same buffer.
                            for (int n = offset; n < offset + advance; n++) {
                                data[n] ^= (byte) key;
                            }
                            // Only frames whose decoded header is 111 move the key index on,
                            // wrapping at 256; frames with other headers leave the key unchanged
                            // for the next frame.
                            if (data[offset] == 111) {
                                iMobile_AppGlobalVar.keyIndex = (iMobile_AppGlobalVar.keyIndex + 1) % 256;
                                DebugLog.log(u1.b("", 1705) + iMobile_AppGlobalVar.keyIndex);
                                DebugLog.log(u1.b("", 4) + iMobile_AppGlobalVar.keyTable[iMobile_AppGlobalVar.keyIndex]);
                            }
                            iMobile_AppGlobalVar.cipherErrorCount = 0;
                            break frame;
                        }
                    }
                    // not a valid encrypted frame: drop the byte and resync after too many errors
                    data[offset] = 0;
                    // The error count is reset by every good frame, so only 60 failures in a row
                    // leave keyed mode and send a resync frame.
                    if (++iMobile_AppGlobalVar.cipherErrorCount >= 60) {
                        iMobile_AppGlobalVar.cipherState = 0;
                        iMobile_AppGlobalVar.cipherErrorCount = 0;
                        EcuRequest.send(CommandFrames.buildResyncFrame());
                    }
                    advance = 1;
                } else if (data[offset] == 111 && data[offset + 2] == 0 && RemoteSettings.sessionActive) {
                    sendIntentWithCodes(0, 7);
                } else {
                    // A plain 63 frame with 1 in byte 2 is stepped over by its length. Any other
                    // byte is skipped one at a time; if fewer than 5 bytes remain or the offset
                    // passes 1024, the method returns and nothing in the buffer is dispatched.
                    if (data[offset] != 63 || data[offset + 2] != 1) {
                        remaining--;
                        offset++;
                        if (remaining >= 5 && offset <= 1024) {
                            continue;
                        }
                        return;
                    }
                    advance = data[offset + 1] + 2;
                }
            }
            // The walk stops when the step is not positive or runs past the remaining bytes; the
            // bytes already processed are still dispatched below.
            if (advance <= 0 || advance > remaining) {
                break;
            }
            offset += advance;
            remaining -= advance;
            // When the next frame starts with -97 and carries code -53, it gets a reply frame and
            // the method returns without dispatching any frame.
            if (remaining > 3 && data[offset] == -97 && data[offset + 3] == -53) {
                EcuRequest.send(CommandFrames.buildReplyFrame(data[offset], data[offset + 3], (byte) 0));
                return;
            }
        }

        DebugLog.logPacket(data, dataLen, false);
        // The rest of the method uses only this list, so frames rejected by validateFrame have no
        // effect here.
        ArrayList<EncryptedKeyBlob> comList = splitFrames(data, dataLen);
        if (comList != null && comList.size() > 0) {
            // Only the last WaitDialog state chosen across all frames in this buffer is applied,
            // once, after the loop.
            int waitState = -1;
            for (int index = 0; index < comList.size(); index++) {
                byte[] com = comList.get(index).encrypted;
                if (com[2] != ChargeScheduleFormatter.typeAck) {
                    byte code = com[3];
                    // checkFrameType runs before the registration filter below, so a frame that is
                    // then rejected has still written its payload into stateBuffer.
                    byte check = checkFrameType(com);
                    // Before registration, only the sync codes and -64 are processed.
                    // cmdSyncExtended is allowed only during an info update. Other codes get a
                    // reply frame during an info update, and a delay request with status 0
                    // otherwise.
                    if (RemoteSettings.registrationData[0] == 0) {
                        if (RemoteSettings.infoUpdateRequested) {
                            if (code != ChargeScheduleFormatter.cmdSyncFirst && code != ChargeScheduleFormatter.cmdSyncExtended
                                    && code != ChargeScheduleFormatter.cmdSyncSecond && code != ChargeScheduleFormatter.cmdSyncThird
                                    && code != -64) {
                                EcuRequest.send(CommandFrames.buildReplyFrame(com[0], code, (byte) 0));
                                continue;
                            }
                        } else if (code != ChargeScheduleFormatter.cmdSyncFirst && code != ChargeScheduleFormatter.cmdSyncSecond
                                && code != ChargeScheduleFormatter.cmdSyncThird && code != -64) {
                            EcuRequest.send(CommandFrames.getDelayRequest(code, (byte) 0));
                            continue;
                        }
                    }
                    // A payload of the wrong length is answered with a delay request carrying that
                    // status, and no other step runs for it.
                    if (check == ChargeScheduleFormatter.resultBadLength) {
                        EcuRequest.send(CommandFrames.getDelayRequest(code, check));
                        continue;
                    }
                    if (code == ChargeScheduleFormatter.cmdGroupThree) {
                        // the same request twice in a row is answered, the first one only remembered
                        if (lastRequestCode == code && lastSubCode == com[4] && lastDataCode == com[5]) {
                            lastRequestCode = -1;
                            lastSubCode = -1;
                            lastDataCode = -1;
                            EcuRequest.send(CommandFrames.getDelayRequest(code, check));
                        } else {
                            lastRequestCode = code;
                            lastSubCode = com[4];
                            lastDataCode = com[5];
                        }
                        // Each cmdGroupThree frame copies these six state bytes into backupBuffer
                        // and broadcasts code 90, whether or not it was answered.
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.groupThreeFirstIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.groupThreeFirstIndex];
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.groupThreeSecondIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.groupThreeSecondIndex];
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.groupThreeThirdIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.groupThreeThirdIndex];
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.groupThreeFourthIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.groupThreeFourthIndex];
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.sharedFirstIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.sharedFirstIndex];
                        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.sharedSecondIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.sharedSecondIndex];
                        sendIntentWithCodes(90, 0);
                    } else {
                        // Every other command frame is answered at once with a delay request
                        // carrying checkFrameType's result.
                        EcuRequest.send(CommandFrames.getDelayRequest(code, check));
                    }
                    if (check == ChargeScheduleFormatter.resultOk) {
                        // Dispatch for frames whose payload changed stateBuffer. cmdScheduleCheck
                        // broadcasts code 10 when the schedule flag is 1 and the level is 1 to 6.
                        // Every other code first goes through UpdateBkp, and the branches below
                        // are reached only when UpdateBkp returns -1.
                        if (code == ChargeScheduleFormatter.cmdScheduleCheck) {
                            notifyScheduleActive(ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.scheduleEnabledIndex] == 1
                                    && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.levelIndex] > 0
                                    && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.levelIndex] < 7);
                        } else if (UpdateBkp(code) == -1) {
                            if (code == ChargeScheduleFormatter.cmdSlotTable) {
                                updateSlotTable();
                            } else if (code == ChargeScheduleFormatter.cmdReload) {
                                ChargeScheduleFormatter.prepareReload();
                                RemoteSettings.loadStoredData(ActiveSession.getInstance());
                                enqueueOrSend(CommandFrames.buildReloadFrame(com[4]));
                            } else if (code == ChargeScheduleFormatter.cmdProfile) {
                                if (!RemoteSettings.infoUpdateRequested) {
                                    ChargeScheduleFormatter.applyProfile();
                                } else {
                                    // && binds tighter than ||, so the broadcast of code 106 fires
                                    // for mode 2, or for mode 1 with the flag set.
                                    if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileModeIndex] == 1
                                            && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileFlagIndex] == 1
                                            || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileModeIndex] == 2) {
                                        sendIntentWithCodes(106, 0);
                                    }
                                    ChargeScheduleFormatter.copyRegion(ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.profileDataIndex,
                                            ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.profileDataIndex, 2);
                                    sendIntentWithCodes(104, 0);
                                }
                            } else if (code == ChargeScheduleFormatter.cmdRefresh) {
                                ChargeScheduleFormatter.applyRefresh();
                            } else if (code == ChargeScheduleFormatter.cmdLevel) {
                                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.levelIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.levelIndex];
                                sendIntentWithCodes(103, 0);
                            } else if (code == ChargeScheduleFormatter.cmdMode) {
                                // Maps the mode byte to a WaitDialog state: 0 gives 44, 4 gives 22
                                // and 1 to 3 give 33. Any other mode leaves waitState as it was.
                                if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 0) {
                                    waitState = 44;
                                } else if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 4) {
                                    waitState = 22;
                                } else if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 1
                                        || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 2
                                        || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 3) {
                                    waitState = 33;
                                }
                            } else if (code == ChargeScheduleFormatter.cmdName) {
                                // handled when the acknowledgement arrives
                            } else if (code == ChargeScheduleFormatter.cmdUpdate) {
                                ChargeScheduleFormatter.applyUpdate();
                            } else if (code == ChargeScheduleFormatter.cmdProfileLegacy && !RemoteSettings.infoUpdateRequested) {
                                ChargeScheduleFormatter.applyProfile();
                            } else if (code == ChargeScheduleFormatter.cmdNotify) {
                                ChargeScheduleFormatter.applyNotify();
                            } else if (code == ChargeScheduleFormatter.cmdSelection) {
                                byte selectionType = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.selectionTypeIndex];
                                byte selectionValue = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.selectionValueIndex];
                                // Only the pairs (1, 1), (1, 2), (2, 4) and (2, 5) store a new
                                // connectionState. Any other pair only replaces -1 with 0, so an
                                // earlier value is kept.
                                if (selectionType == 1 && (selectionValue == 1 || selectionValue == 2)) {
                                    connectionState = selectionValue;
                                } else if (selectionType == 2 && (selectionValue == 4 || selectionValue == 5)) {
                                    connectionState = selectionValue;
                                } else if (connectionState == -1) {
                                    connectionState = 0;
                                }
                            } else if (code == -64) {
                                // nothing to do for this code
                            } else if (code == ChargeScheduleFormatter.cmdAlert) {
                                sendStatusUpdate();
                            } else if (code == ChargeScheduleFormatter.cmdGlobal) {
                                iMobile_AppGlobalVar.refreshGlobals();
                            } else if (code == ChargeScheduleFormatter.cmdTimerFirst || code == ChargeScheduleFormatter.cmdTimerSecond
                                    || code == ChargeScheduleFormatter.cmdTimerThird || code == ChargeScheduleFormatter.cmdTimerFourth) {
                                // For the first timer in mode 0, the low nibble of the flags byte
                                // becomes 1 in both buffers and the high nibble is kept; example:
                                // 0x37 becomes 0x31.
                                if (code == ChargeScheduleFormatter.cmdTimerFirst
                                        && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerModeIndex] == 0) {
                                    ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerFlagsIndex] = (byte) (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerFlagsIndex] & 0xf0);
                                    ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerFlagsIndex] = (byte) (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerFlagsIndex] | 1);
                                    ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagsIndex] = (byte) (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagsIndex] & 0xf0);
                                    ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagsIndex] = (byte) (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagsIndex] | 1);
                                }
                                if (code == ChargeScheduleFormatter.cmdTimerThird) {
                                    ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerThirdIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.timerThirdIndex];
                                    sendIntentWithCodes(102, 0);
                                }
                                if (code == ChargeScheduleFormatter.cmdTimerFourth) {
                                    ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.sharedSecondIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.sharedSecondIndex];
                                    ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.sharedFirstIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.sharedFirstIndex];
                                    sendIntentWithCodes(102, 0);
                                }
                                ActiveSession.getInstance();
                                sendIntentWithCodes(90, 0);
                            } else if (code == ChargeScheduleFormatter.cmdNotice) {
                                WaitDialog.close();
                            } else if (code == ChargeScheduleFormatter.cmdGroupFour) {
                                enqueueOrSend(CommandFrames.buildFollowUpFrame());
                            }
                        }
                    } else if (check == ChargeScheduleFormatter.resultUnchanged) {
                        UpdateBkp(code);
                        if (code == ChargeScheduleFormatter.cmdMode) {
                            if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 0) {
                                waitState = 44;
                            } else if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 4) {
                                waitState = 22;
                            } else if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 1
                                    || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 2
                                    || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modeIndex] == 3) {
                                waitState = 33;
                            }
                        } else if (code == ChargeScheduleFormatter.cmdProfile) {
                            if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileModeIndex] == 1
                                    && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileFlagIndex] == 1
                                    || ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.profileModeIndex] == 2) {
                                sendIntentWithCodes(106, 0);
                            }
                            ChargeScheduleFormatter.copyRegion(ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.profileDataIndex,
                                    ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.profileDataIndex, 2);
                            sendIntentWithCodes(104, 0);
                        } else if (code == ChargeScheduleFormatter.cmdNotice) {
                            WaitDialog.close();
                        } else if (code == ChargeScheduleFormatter.cmdGroupFour) {
                            enqueueOrSend(CommandFrames.buildFollowUpFrame());
                        }
                    }
                    // Runs once for each command frame that gets past the early filters and length
                    // check.
                    if (timeoutActive) {
                        sendIntentWithCodes(80, 0);
                    }
                } else {
                    // Acknowledgement frames: com[4] is the status and com[3] the acknowledged
                    // code. Frames shorter than 5 bytes are ignored.
                    if (com.length < 5) {
                        continue;
                    }
                    byte status = com[4];
                    // The checks are tried in order. A 63 frame with a code below 100 only counts
                    // toward the heartbeat report, and a non-ok status sets WaitDialog state 0. A
                    // cmdClock acknowledgement disarms the timer; the remaining cases are matched
                    // against the queue.
                    if (com[0] == 63 && com[3] < 100) {
                        messageCounter++;
                    } else if (status != ChargeScheduleFormatter.resultOk) {
                        waitState = 0;
                    } else if (com[3] == ChargeScheduleFormatter.cmdClock) {
                        timerArmed = false;
                    } else if (sendQueue.size() > 0) {
                        byte[] queuedHead = sendQueue.get(0);
                        byte headCode = queuedHead[3];
                        // The head frame is matched by code alone. A match removes it from both
                        // lists, sets ready, and sends the next frame after the code-specific
                        // steps below.
                        if (headCode == com[3]) {
                            if (headCode != ChargeScheduleFormatter.cmdQuietAck
                                    && (!RemoteSettings.infoUpdateRequested || headCode != ChargeScheduleFormatter.cmdQuietAckExtended)) {
                                waitState = 1;
                            }
                            DebugLog.log(u1.b("", 2709));
                            ready = true;
                            sendQueue.remove(0);
                            sendMeta.remove(0);
                            queueEnabled = true;
                            if (headCode == ChargeScheduleFormatter.cmdName) {
                                waitState = 55;
                                String name = "";
                                int start = ChargeScheduleFormatter.nameIndex;
                                // Copies up to 32 bytes of the name from backupBuffer to
                                // stateBuffer and stops after the first byte outside 33..126; that
                                // stopping byte is still copied.
                                for (int i = start; i < start + 32; i++) {
                                    byte ch = ChargeScheduleFormatter.backupBuffer[i];
                                    ChargeScheduleFormatter.stateBuffer[i] = ch;
                                    if (ch <= 32 || ch >= 127) {
                                        break;
                                    }
                                    name = name + (char) ch;
                                }
                            } else if (headCode == ChargeScheduleFormatter.cmdRegister) {
                                // A registration acknowledgement ends the session, moves the 17 id
                                // bytes via copyRegion and then clears them in stateBuffer, resets
                                // pairing, rebuilds the stored data and saves the high nibble of
                                // the model byte, then broadcasts code 200. Example: a model byte
                                // of 0x52 gives 5.
                                RemoteSettings.sessionActive = false;
                                ChargeScheduleFormatter.copyRegion(RemoteSettings.registrationData, 0,
                                        ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
                                ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
                                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingFlagIndex] = 0;
                                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingStateIndex] = -1;
                                ActiveSession session = ActiveSession.getInstance();
                                RemoteSettings.deleteStoredData(session);
                                RemoteSettings.loadStoredData(session);
                                RemoteSettings.profileBytes[0] = (byte) (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modelIndex] >> 4);
                                RemoteSettings.saveProfileData(session);
                                StatusNotifier.notifyStatus(session, u1.b("", 2));
                                ChargeScheduleFormatter.saveState();
                                iMobile_AppGlobalVar.registered = true;
                                sendIntentWithCodes(200, 0);
                            }
                            sendNextQueued();
                        } else if (sendQueue.size() > 0 && com[3] == ChargeScheduleFormatter.cmdRegister) {
                            for (int i = 1; i < sendQueue.size(); i++) {
                                byte[] queued = sendQueue.get(i);
                                if (queued[3] == ChargeScheduleFormatter.cmdRegister) {
                                    RemoteSettings.sessionActive = false;
                                    ChargeScheduleFormatter.copyRegion(RemoteSettings.registrationData, 0,
                                            ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
                                    ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.stateBuffer, ChargeScheduleFormatter.idStartIndex, 17);
                                    ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingFlagIndex] = 0;
                                    ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingStateIndex] = -1;
                                    ActiveSession session = ActiveSession.getInstance();
                                    RemoteSettings.deleteStoredData(session);
                                    RemoteSettings.loadStoredData(session);
                                    RemoteSettings.profileBytes[0] = (byte) (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.modelIndex] >> 4);
                                    RemoteSettings.saveProfileData(session);
                                    StatusNotifier.notifyStatus(session, u1.b("", 851));
                                    ChargeScheduleFormatter.saveState();
                                    iMobile_AppGlobalVar.registered = true;
                                    sendIntentWithCodes(200, 0);
                                    sendQueue.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (waitState != -1) {
                WaitDialog.setState(waitState);
            }
        }
    }

    /**
     * Clears the pending command and enqueues a stop frame; it does not send the previous frame
     * again.
     */
    private static void resendCurrent() {
        pendingCmd = 0;
        pendingSubCmd = 0;
        enqueueOrSend(CommandFrames.buildStopFrame());
    }

    /**
     * Writes connectionState, responsePending and sessionReady as bytes 0 to 2; byte 3 stays 0.
     */
    public static void saveSettings(Context context) {
        try {
            byte[] data = new byte[4];
            data[0] = connectionState;
            data[1] = (byte) (responsePending ? 1 : 0);
            data[2] = (byte) (sessionReady ? 1 : 0);
            EncryptedFileStore.writeEncryptedFile(context, StringCodec.decode(61, ""), data);
        } catch (ChannelException ignored) {
        }
    }

    /**
     * Looks up the frame's code in the table and compares the data bytes, starting at frame index
     * 4, with stateBuffer at the entry's offset. It returns resultUnchanged when they are equal,
     * and resultOk after copying them in when they differ. Example: length 3 at offset 40 compares
     * frame bytes 4 to 6 with state bytes 40 to 42.
     */
    private static byte checkFrameType(byte[] frame) {
        try {
            FrameEntry lookupRow = ChargeScheduleFormatter.findEntry(frame[3]);
            if (lookupRow == null) {
                return ChargeScheduleFormatter.resultUnknownCommand;
            }
            byte nBytes = lookupRow.length;
            short offset = lookupRow.offset;
            // Shorter frames return resultBadLength before any byte is read or written.
            if (frame.length < nBytes + 4) {
                return ChargeScheduleFormatter.resultBadLength;
            }
            boolean match = true;
            for (int n = 0; n < nBytes; n++) {
                if (frame[n + 4] != ChargeScheduleFormatter.stateBuffer[offset + n]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return ChargeScheduleFormatter.resultUnchanged;
            }
            for (int n = 0; n < nBytes; n++) {
                ChargeScheduleFormatter.stateBuffer[offset + n] = frame[n + 4];
            }
            return ChargeScheduleFormatter.resultOk;
        } catch (ChannelException ignored) {
            return 0;
        }
    }

    /**
     * Adds a frame unless an identical one is already queued, comparing length and every byte and
     * searching from the back. An empty queue sends the new frame at once. Otherwise the frame
     * waits until earlier frames are acknowledged or dropped. Always returns true.
     */
    public static boolean enqueueOrSend(byte[] data) {
        int sendSize = sendQueue.size();
        if (sendSize > 0) {
            for (int k = sendSize - 1; k >= 0; k--) {
                byte[] queuedPacket = sendQueue.get(k);
                if (queuedPacket.length == data.length
                        && ChargeScheduleFormatter.regionEquals(data, 0, queuedPacket, 0, data.length)) {
                    // a pending registration frame is moved to the front of the queue
                    if (ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingFlagIndex] == 1
                            && data[3] == ChargeScheduleFormatter.cmdRegister) {
                        sendQueue.remove(k);
                        sendQueue.add(0, queuedPacket);
                        byte[] metaBuf = sendMeta.get(k);
                        sendMeta.remove(k);
                        sendMeta.add(0, metaBuf);
                        sendNextQueued();
                    }
                    return true;
                }
            }
            enqueueSend(data);
        } else {
            enqueueSend(data);
            sendNextQueued();
        }
        return true;
    }

    /**
     * Sends the head frame and arms the acknowledgement countdown. It neither removes the frame
     * nor counts the attempt; removal happens on acknowledgement or in processSendQueue.
     */
    static boolean sendNextQueued() {
        if (sendQueue.size() > 0) {
            byte[] frame = sendQueue.get(0);
            ackCountdown = ackTimeoutTicks;
            EcuRequest.send(frame);
            DebugLog.log(StringCodec.decode(-60, ""));
            ready = false;
        }
        return true;
    }

    private static void updateSlotTable() {
        // each slot is stored in two bytes
        for (int slot = ChargeScheduleFormatter.slotTableIndex + 1; slot < ChargeScheduleFormatter.slotTableIndex + 7; slot += 2) {
            int first = ChargeScheduleFormatter.stateBuffer[slot];
            int second = ChargeScheduleFormatter.stateBuffer[slot + 1];
            // The first byte's low 6 bits are the slot index; its top two bits give bits 0 and 1
            // of the day, and bit 0 of the second byte gives bit 2 of the day. The second byte's
            // upper 7 bits form the days mask. Example: bytes 0x85 and 0x81 decode to slot 5, days
            // mask 64 and day 6.
            byte slotIndex = (byte) (first & 0x3f);
            byte days = (byte) (second >> 1 & 0x7f);
            byte day = (byte) ((second << 2 & 4) | (first >> 6 & 3));
            // A slot is stored only for an index from 1 to 60, and only if the mask is empty, the
            // day is 7 or the mask has the day's bit set. The example 64 with day 6 passes because
            // bit 6 is set.
            if (slotIndex < 61 && slotIndex > 0 && (days == 0 || day == 7 || hasBit(days, day))) {
                RemoteSettings.lookupRows2[slotIndex][0] = days;
                RemoteSettings.lookupRows2[slotIndex][1] = day;
                RemoteSettings.lookupRows2[slotIndex][2] = 1;
                if (pendingCmd == slotIndex && pendingSubCmd == day) {
                    resendCurrent();
                }
            }
        }
    }

    /**
     * Returns -1 for codes outside the group and sync codes, so the caller goes on to its own
     * dispatch. For those codes it returns 1 or 0: 1 when resolveState gave the matching group
     * number, and always 1 for cmdGroupOne and the first, extended and second sync codes. Sync
     * codes build up statusFlags toward a full set, which then triggers handleResponse.
     */
    private static byte UpdateBkp(byte code) {
        int state;
        int result;
        if (code == ChargeScheduleFormatter.cmdGroupOne) {
            state = RemoteSettings.resolveState(1);
            result = 1;
        } else if (code == ChargeScheduleFormatter.cmdGroupTwo) {
            state = RemoteSettings.resolveState(2);
            result = state == 2 ? 1 : 0;
        } else if (code == ChargeScheduleFormatter.cmdGroupThree) {
            state = RemoteSettings.resolveState(3);
            result = state == 3 ? 1 : 0;
        } else if (code == ChargeScheduleFormatter.cmdGroupFour) {
            state = RemoteSettings.resolveState(4);
            result = state == 4 ? 1 : 0;
        } else if (code == ChargeScheduleFormatter.cmdSyncFirst) {
            statusFlags = (byte) (statusFlags | 1);
            DebugLog.log(u1.b("", 5) + statusFlags);
            state = 0;
            result = 1;
        } else if (code == ChargeScheduleFormatter.cmdSyncExtended) {
            statusFlags = (byte) (statusFlags | 8);
            DebugLog.log(u1.b("", 819) + statusFlags);
            state = 0;
            result = 1;
        } else if (code == ChargeScheduleFormatter.cmdSyncSecond) {
            statusFlags = (byte) (statusFlags | 2);
            DebugLog.log(u1.b("", 4) + statusFlags);
            // Splits the sync flags and options bytes into separate 0/1 bytes in both buffers.
            // Example: options 0x23 gives bit 0 = 1, bit 1 = 1, bit 5 = 1 and bit 6 = 0.
            byte flags = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.syncFlagsIndex];
            byte options = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.syncOptionsIndex];
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.syncOptionsIndex] = ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.syncOptionsIndex];
            ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.syncLevelIndex] = (byte) (flags & 3);
            int optionBit0 = options & 1;
            ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.optionBit0Index] = (byte) (optionBit0 == 1 ? 1 : 0);
            ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.optionBit1Index] = (byte) ((options & 2) == 2 ? 1 : 0);
            ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.optionBit5Index] = (byte) ((options & 0x20) == 32 ? 1 : 0);
            ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.optionBit6Index] = (byte) ((options & 0x40) == 64 ? 1 : 0);
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.syncLevelIndex] = (byte) (flags & 3);
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.optionBit0Index] = (byte) (optionBit0 == 1 ? 1 : 0);
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.optionBit1Index] = (byte) ((options & 2) == 2 ? 1 : 0);
            // Options bit 2 and flags bits 4 to 6 are applied only outside an info update.
            if (!RemoteSettings.infoUpdateRequested) {
                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.optionBit2Index] = (byte) ((options & 4) == 4 ? 1 : 0);
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.optionBit2Index] = (byte) ((options & 4) == 4 ? 1 : 0);
                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.flagBit4Index] = (byte) ((flags & 0x10) == 16 ? 1 : 0);
                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.flagBit5Index] = (byte) ((flags & 0x20) == 32 ? 1 : 0);
                ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.flagBit6Index] = (byte) ((flags & 0x40) == 64 ? 1 : 0);
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.flagBit4Index] = (byte) ((flags & 0x10) == 16 ? 1 : 0);
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.flagBit5Index] = (byte) ((flags & 0x20) == 32 ? 1 : 0);
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.flagBit6Index] = (byte) ((flags & 0x40) == 64 ? 1 : 0);
            }
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.optionBit5Index] = (byte) ((options & 0x20) == 32 ? 1 : 0);
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.optionBit6Index] = (byte) ((options & 0x40) == 64 ? 1 : 0);
            DebugLog.log(u1.b("", 675));
            sendWarning();
            state = 0;
            result = 1;
        } else if (code == ChargeScheduleFormatter.cmdSyncThird) {
            DebugLog.log(u1.b("", 3) + statusFlags);
            statusFlags = (byte) (statusFlags | 4);
            state = RemoteSettings.resolveState(6);
            result = state == 6 ? 1 : 0;
        } else {
            return -1;
        }
        DebugLog.log(u1.b("", 199) + statusFlags);
        // A positive state from resolveState is broadcast as (0, state).
        if (state > 0) {
            sendIntentWithCodes(0, state);
        }
        // When registered and not pairing, statusFlags is cleared after every group or sync code.
        // handleResponse(false) runs only when cmdSyncFirst was the only part seen.
        if (RemoteSettings.registrationData[0] != 0
                && ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.pairingFlagIndex] != 1) {
            if (statusFlags == 1) {
                handleResponse(false);
            }
            statusFlags = 0;
        } else if (statusFlags == (RemoteSettings.infoUpdateRequested ? 15 : 7)) {
            // all parts of the sync have arrived
            statusFlags = 0;
            handleResponse(true);
        }
        return (byte) result;
    }

    private static void notifyScheduleActive(boolean active) {
        if (active) {
            sendIntentWithCodes(10, 0);
        }
    }

    /**
     * Calls parseFrameAt repeatedly, each time starting just after the previous frame, and clears
     * responsePending first so it shows only what this buffer flagged. The old value is restored
     * only when nothing was flagged and no frame was found. traceEnabled becomes true when the
     * value changed: for example, an old value of true with frames found and none flagged leaves
     * false and turns tracing on.
     */
    public static ArrayList<EncryptedKeyBlob> splitFrames(byte[] data, int dataLen) {
        ArrayList<EncryptedKeyBlob> list = new ArrayList<EncryptedKeyBlob>();
        boolean savedTrace = responsePending;
        responsePending = false;
        for (EncryptedKeyBlob comm = parseFrameAt(data, 0, dataLen); comm != null;
             comm = parseFrameAt(data, comm.offset + comm.length, dataLen)) {
            list.add(comm);
        }
        if (responsePending == false && list.size() == 0) {
            responsePending = savedTrace;
        }
        traceEnabled = responsePending == savedTrace ? false : true;
        return list;
    }

    // the names other callers use for three calls above
    public static void sendStatus(int code1, int code2) {
        sendIntentWithCodes(code1, code2);
    }

    public static void registerResultReceiver(Activity activity, BroadcastReceiver receiver) {
        registerReceiver(activity, receiver);
    }

    public static void retryPending() {
        checkPendingAction();
    }

    /** Starts a new link: nothing queued or pending, heartbeat counters and cipher back to the start. */
    public static void reset() {
        // The queues are emptied only while queueEnabled is true; the counters and cipher fields
        // are reset in every case.
        clearQueues();
        ackCountdown = 0;
        statusFlags = 0;
        sequenceNumber = 0;
        messageCounter = 0;
        heartbeatCounter = 0;
        ready = true;
        iMobile_AppGlobalVar.cipherState = 0;
        iMobile_AppGlobalVar.encryptionMode = 0;
        iMobile_AppGlobalVar.cipherErrorCount = 0;
        iMobile_AppGlobalVar.keyIndex = 0;
        iMobile_AppGlobalVar.xorIndex = 0;
        RemoteSettings.infoUpdateRequested = false;
    }
}
