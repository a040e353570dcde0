package carunit;

import static app.schedule.ChargeScheduleFormatter.*;

import app.command.CommandFrames;
import app.schedule.FrameEntry;

import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * A stand-in for the car's onboard unit, not the real device: a small TCP server on the loopback address
 * (port 8080, which the app dials) that speaks the frames the app sends and reads (notes/protocol.md §6).
 *
 * <p>It keeps a state table laid out as {@code ChargeScheduleFormatter} defines, and takes every rule from the
 * app's classes: offsets, codes, headers and push regions from ChargeScheduleFormatter, the frame layout and
 * checksum from {@code CommandFrames.frame}, the key schedule from {@code iMobile_AppGlobalVar.DataInit}.
 * On connect it sends the setup frame with a random seed. From then on each frame it sends is XORed with the
 * key at its TX index, which moves on after each headerMain frame; each frame it receives is decoded with the
 * key at its RX index, which moves on after each headerOut frame (codeC frames come in the clear). When the
 * phone asks for it (codeResync), or nothing decodes with the key for 2 s, a new setup frame starts again.
 * Heartbeats are echoed; each command is acked {@code [6F,04,01,C,00,K]}, applied to the table, and the
 * region it changed is pushed back (a Wi-Fi password change: the mode region with its result).
 */
public class CarUnit {
    public static final String DEFAULT_VIN = "TESTVIN0000000001";

    /** The unit's state table; tests read here what the app changed. */
    public final byte[] state = new byte[offsetLowerL3];
    /** The unit acked the phone's registration (cleared by the phone's unregister frame). */
    public volatile boolean registered;
    /** The unit's Wi-Fi password: the table has no field for it, only the result of a change (modeIndex). */
    public volatile String password = "";

    private final int port;
    private ServerSocket server;
    private Thread acceptThread;
    private final ArrayList<Socket> links = new ArrayList<>();

    public CarUnit(int port, String vin) {
        this.port = port;
        byte[] id = vin.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, state, idStartIndex, Math.min(id.length, 17));
        state[pairingFlagIndex] = 1;                 // a phone may register
        state[linkStateIndex] = 1;                   // the unit's link to the car is up
        state[chargeCommandIndex] = 2;               // the value the phone sends to start charging
        state[remainTimeIndex] = 112;                // {112, 23}: no remaining time
        state[remainTimeIndex + 1] = 23;
        state[profileDataIndex] = 300 >> 8;          // power supply countdown: 300 s, big-endian
        state[profileDataIndex + 1] = (byte) 300;
    }

    public void start() throws Exception {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptThread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    synchronized (this) {
                        links.add(socket);
                    }
                    Thread thread = new Thread(new Link(socket));
                    thread.setDaemon(true);
                    thread.start();
                }
            } catch (Exception closed) {
                // stop() closed the server socket
            }
        });
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() throws Exception {
        server.close();
        for (Socket socket : links) {
            socket.close();
        }
    }

    /** The push frame of the region {@code findEntry(code)}, filled from the table. */
    byte[] push(byte code) {
        FrameEntry entry = findEntry(code);
        return CommandFrames.frame(headerMain, typeCommand, code,
                Arrays.copyOfRange(state, entry.offset, entry.offset + entry.length));
    }

    /** Every state region; not the pushes that report an event (reload, Wi-Fi reset, notice, power supply). */
    byte[][] pushAll() {
        ArrayList<byte[]> frames = new ArrayList<>();
        for (byte code = 0; code < commandLimit; code++) {
            if (findEntry(code) != null && code != cmdReload && code != cmdMode && code != cmdNotice && code != cmdProfile) {
                frames.add(push(code));
            }
        }
        return frames.toArray(new byte[0][]);
    }

    static byte[] ack(byte code) {
        return CommandFrames.frame(headerMain, typeAck, code, resultOk);
    }

    /** Applies command c (frame f) to the table and gives the code of the region to push back, -1 if none. */
    int apply(byte c, byte[] f) {
        byte[] s = state;
        byte v = f.length > 5 ? f[4] : 0;
        switch (c) {
            case cmdRegister:
                registered = true;
                s[pairingFlagIndex] = 0;
                s[pairingStateIndex] = -1;
                return -1;
            case codeUnregister:
                registered = false;
                s[pairingFlagIndex] = 1;
                s[pairingStateIndex] = 0;
                return cmdSyncFirst;
            case codeGain:                           // climate switch 1 / 2
                s[switchStateIndex] = v;
                s[legacySwitchStateIndex] = v;
                return cmdRefresh;
            case codeTimer:                          // start the climate timer
                s[bitIndex] = 1;
                s[timerFlagIndex] = 1;
                s[operatingFlagIndex] = 0;
                return cmdRefresh;
            case frameCommand:                       // the manual climate frame: ends the running climate
                s[bitIndex] = 0;
                s[timerActiveIndex] = 0;
                s[timerPendingIndex] = 0;
                return cmdRefresh;
            case codeExtended:                       // (delay & 3) << 4 | mode
                s[modeSettingIndex] = (byte) (v & 15);
                s[delaySettingIndex] = (byte) (v >> 4 & 3);
                return cmdRefresh;
            case cmdName:                            // the unit's Wi-Fi name
            case codeClimateSchedule:
            case codeChargeSchedule:                 // the payload is the region of the same code
                FrameEntry entry = findEntry(c);
                copyRegion(s, entry.offset, f, 4, entry.length);
                return c;
            case codeChargeNow:                      // 2 or 3 charges, anything else stops
                boolean charging = v == 2 || v == 3;
                s[chargeStatusIndex] = v;
                s[plugStatusIndex] = s[chargeFlagIndex] = (byte) (charging ? 2 : 0);
                s[remainTimeIndex] = (byte) (charging ? 150 : 112);
                s[remainTimeIndex + 1] = (byte) (charging ? 0 : 23);
                return cmdUpdate;
            case codeLevel:                          // headlight on 1 / off 2
                s[offsetL2] = (byte) (v == 1 ? 1 : 0);
                return cmdNotify;
            case codeMask:                           // position light on 1 / off 2
                s[offsetLowerI2] = (byte) (v == 1 ? 1 : 0);
                return cmdNotify;
            case codeSet:                            // car setting (fid, value); fid -2 (reset all) is only acked
                if (v <= 0) {
                    return -1;
                }
                s[slotTableIndex]++;                 // a report counter, so that each report changes the region
                s[slotTableIndex + 1] = (byte) (v | f[5] << 6);
                s[slotTableIndex + 2] = (byte) (f[5] >> 2 & 1);    // mask 0: every value allowed
                return cmdSlotTable;
            case cmdRetryFirst:                      // the phone confirmed an error: clear it
                s[offsetJ1] = 0;
                return cmdGroupOne;
            case cmdRetrySecond:
                s[offsetC1] = 0;
                return cmdGroupTwo;
            case cmdRetryThird:
                s[offsetLowerL2] = 0;
                return cmdGroupThree;
            case cmdRetryFourth:
                s[offsetH1] = 0;
                return cmdGroupFour;
            case codeQuery:                          // start the power supply
                s[profileModeIndex] = 2;
                return cmdProfile;
            case codeEcho:
                s[ANY_CONNECTION_OFFSET] = v;
                return cmdGlobal;
            case codeConfig:                         // the Wi-Fi channel, as Bxchannelchange reads it back
                s[offsetLowerD3] = v;
                return cmdGlobal;
            case cmdMode:                            // a new Wi-Fi password: 0 changed, 1 not valid
                // the phone joins with it as a WPA2 passphrase (WifiHelper): 8 to 63 printable ASCII characters
                String text = new String(f, 4, f.length - 5, StandardCharsets.US_ASCII);
                boolean valid = text.length() >= 8 && text.length() <= 63 && text.chars().allMatch(ch -> ch >= 32 && ch < 127);
                if (valid) {
                    password = text;
                }
                s[modeIndex] = (byte) (valid ? 0 : 1);
                return cmdMode;
            default:                                 // clock, stop, reload done, follow-up: acked only
                return -1;
        }
    }

    /** One phone connection, with its own cipher state (the table is the unit's). */
    class Link implements Runnable {
        final Socket socket;
        int[] key;
        int tx, rx;
        long lastGood;                               // when a frame last decoded with the key

        Link(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (Socket s = socket) {
                s.setTcpNoDelay(true);
                Thread.sleep(300);
                sendSetup();
                InputStream in = s.getInputStream();
                byte[] buf = new byte[4096];
                int n = 0;
                int read;
                while ((read = in.read(buf, n, buf.length - n)) > 0) {
                    n += read;
                    int used = takeFrames(buf, n);
                    System.arraycopy(buf, used, buf, 0, n - used);
                    n -= used;
                }
            } catch (Exception ended) {
                // the phone or stop() closed the link
            }
            synchronized (CarUnit.this) {
                links.remove(socket);
            }
        }

        void sendSetup() throws Exception {
            int seed = new Random().nextInt(256);
            byte[] bits = new byte[8];
            for (int i = 0; i < 8; i++) {
                bits[i] = (byte) ((seed >> i & 1) << 3);
            }
            iMobile_AppGlobalVar.DataInit(seed);
            int[] table = iMobile_AppGlobalVar.RecvPacket;
            key = null;
            send(CommandFrames.frame(headerSetup, typeCommand, (byte) 1, bits));    // code 1: ConnectionState takes the seed
            key = table;
            tx = 0;
            rx = 0;
            lastGood = System.currentTimeMillis();
        }

        /** Writes the frames in one burst, each XORed with the key at the TX index. */
        void send(byte[]... frames) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] frame : frames) {
                int k = key == null ? 0 : key[tx];
                for (byte b : frame) {
                    out.write(b ^ k);
                }
                if (key != null && frame[0] == headerMain) {
                    tx = (tx + 1) % 256;
                }
            }
            socket.getOutputStream().write(out.toByteArray());
            Thread.sleep(20);
        }

        /** Handles the whole frames in buf[0..n) and gives the number of bytes used; a cut frame waits. */
        int takeFrames(byte[] buf, int n) throws Exception {
            int pos = 0;
            while (n - pos >= 5) {
                byte[] frame = null;
                boolean cut = false;
                int[] keys = key == null ? new int[]{0} : new int[]{key[rx], 0};    // the key, else in the clear
                for (int k : keys) {
                    byte h = (byte) (buf[pos] ^ k);
                    int type = (buf[pos + 2] ^ k) & 0xFF;
                    int size = ((buf[pos + 1] ^ k) & 0xFF) + 2;
                    if ((h == codeC || h == codeH || h == headerOut) && type <= 1 && size >= 5) {
                        if (pos + size > n) {
                            cut = true;
                            continue;
                        }
                        byte[] plain = new byte[size];
                        for (int i = 0; i < size; i++) {
                            plain[i] = (byte) (buf[pos + i] ^ k);
                        }
                        if (computeChecksum(plain) == plain[size - 1]) {
                            frame = plain;
                            if (k == keys[0] || h == codeC) {
                                lastGood = System.currentTimeMillis();
                            }
                            break;
                        }
                    }
                }
                if (frame != null) {
                    pos += frame.length;
                    if (frame[0] == headerOut) {
                        rx = (rx + 1) % 256;
                    }
                    handle(frame);
                } else if (cut) {
                    break;
                } else {
                    pos++;
                }
                if (key != null && System.currentTimeMillis() - lastGood > 2000) {
                    sendSetup();                     // nothing decodes with the key for a while: start again
                }
            }
            return pos;
        }

        void handle(byte[] f) throws Exception {
            byte h = f[0];
            byte type = f[2];
            byte c = f[3];
            if (h == codeH) {
                if (type == typeCommand && c >= 0 && c < 100) {
                    send(CommandFrames.frame(headerShort, typeAck, c));
                }
            } else if (h == codeC) {
                if (type == typeAck && c == 1) {     // the phone took the seed
                    send(registered ? pushAll() : new byte[][]{push(cmdSyncFirst), push(cmdSyncSecond),
                            push(cmdSyncThird), push(cmdSyncExtended)});
                } else if (type == typeCommand && c == codeResync) {
                    sendSetup();
                } else if (type == typeCommand && c == codeHello) {
                    send(ack(c));
                }
            } else if (type == typeCommand) {        // a command; the phone's acks of pushes need nothing
                if (c == codeSync) {
                    send(ack(c));
                    send(pushAll());
                    return;
                }
                int region = apply(c, f);
                if (region < 0) {
                    send(ack(c));
                } else {
                    send(ack(c), push((byte) region));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        CarUnit unit = new CarUnit(Integer.getInteger("carunit.port", 8080), System.getProperty("carunit.vin", DEFAULT_VIN));
        unit.start();
        System.out.println("Car unit stand-in (not the real device) listening on " + unit.server.getLocalSocketAddress());
        unit.acceptThread.join();
    }
}
