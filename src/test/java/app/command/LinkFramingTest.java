/*
 * Checks three parts of framing on the link. splitFrames must drop a frame whose checksum fails
 * and keep the good one's offset. Tracing a frame whose length byte is above 127 must return. A
 * setup frame must seed the cipher that decodes the next XOR-masked push.
 */
package app.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.schedule.ChargeScheduleFormatter;

import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class LinkFramingTest {

    /**
     * Overwrites the last byte in place with the checksum ChargeScheduleFormatter computes over
     * the frame, and returns the same array.
     */
    private static byte[] withChecksum(byte... frame) {
        frame[frame.length - 1] = ChargeScheduleFormatter.computeChecksum(frame);
        return frame;
    }

    @Test
    public void aFrameWithAWrongChecksumIsDropped() {
        byte[] good = withChecksum((byte) 0x6F, (byte) 4, (byte) 0, ChargeScheduleFormatter.cmdLevel, (byte) 3, (byte) 0);
        byte[] both = new byte[12];
        System.arraycopy(good, 0, both, 0, 6);
        // Changing the first copy's value from 3 to 4 leaves its old checksum wrong, so only the
        // copy starting at offset 6 should survive.
        both[4] = 4;
        System.arraycopy(good, 0, both, 6, 6);

        ArrayList<EncryptedKeyBlob> frames = ConnectionState.splitFrames(both, both.length);

        assertEquals(1, frames.size());
        assertArrayEquals(good, frames.get(0).encrypted);
        assertEquals(6, frames.get(0).offset);
    }

    /**
     * As a signed byte, 254 reads as -2; the timeout fails the test if the log call does not
     * return for such a length.
     */
    @Test(timeout = 10000)
    public void theTraceOfAFrameLongerThan127BytesEnds() {
        byte[] frame = new byte[256];
        frame[0] = ChargeScheduleFormatter.headerOut;
        frame[1] = (byte) 254; // the length byte: what follows it
        SocketConnection.traceEnabled = true;
        try {
            PacketLog.log(frame, frame.length, true);
        } finally {
            // The flag is static, so it is reset in finally to keep tracing off in later tests.
            SocketConnection.traceEnabled = false;
        }
    }

    @Test
    public void theSetupFrameSeedsTheKeyThatDecodesTheNextPush() {
        iMobile_AppGlobalVar.cipherState = 0;
        int seed = 0xA5;
        byte[] setup = new byte[13];
        setup[0] = ChargeScheduleFormatter.headerSetup;
        setup[1] = 11;
        setup[3] = 1;
        for (int i = 0; i < 8; i++) {
            // Each of the eight bytes carries one seed bit in its bit 3, lowest bit first: 0xA5 is
            // 10100101, so bytes 4 to 11 become 8,0,8,0,0,8,0,8.
            setup[4 + i] = (byte) (((seed >> i) & 1) << 3);
        }
        ConnectionState.processReceivedBytes(withChecksum(setup), setup.length);

        assertEquals(seed, iMobile_AppGlobalVar.cipherSeed);
        assertEquals(85, iMobile_AppGlobalVar.cipherState);
        assertEquals(0, iMobile_AppGlobalVar.keyIndex);
        iMobile_AppGlobalVar.DataInit(seed);
        assertArrayEquals(new int[]{165, 25, 38, 29}, Arrays.copyOf(iMobile_AppGlobalVar.RecvPacket, 4));

        byte[] push = withChecksum((byte) 0x6F, (byte) 4, (byte) 0, ChargeScheduleFormatter.cmdLevel, (byte) 5, (byte) 0);
        int key = iMobile_AppGlobalVar.keyTable[0];
        for (int i = 0; i < push.length; i++) {
            // The compound XOR narrows back to byte, so only the key's low eight bits mask each
            // byte, checksum included.
            push[i] ^= key;
        }
        ConnectionState.processReceivedBytes(push, push.length);

        assertEquals(5, ChargeScheduleFormatter.stateBuffer[ChargeScheduleFormatter.levelIndex]);
        assertEquals(1, iMobile_AppGlobalVar.keyIndex);
    }
}
