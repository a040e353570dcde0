/*
 * Runs the whole link end to end under Robolectric. A CarUnit on port 8080 plays the car, and
 * opening ActiveSession while the Wi-Fi SSID matches the stored name makes the app connect, take
 * the seed, register and mirror the unit's state table. Each step is checked by polling with
 * await, because the socket work runs on other threads. The shared statics are reset first and the
 * link and unit are shut down in finally, so a failed assertion still stops them.
 */
package carunit;

import static app.schedule.ChargeScheduleFormatter.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.command.CommandFrames;
import app.command.PacketSession;
import app.schedule.RemoteSettings;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWifiInfo;

/** The app's own link (SocketConnection, ConnectionState, EcuRequest) against the car-unit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarUnitTest {

    /**
     * Polls every 100 ms up to 150 times, about 15 seconds, then asserts once more so that a
     * timeout fails with the condition still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void thePhoneRegistersAndItsCommandsChangeBothTables() throws Exception {
        CarUnit unit = new CarUnit(8080, CarUnit.DEFAULT_VIN);
        unit.start();
        Arrays.fill(RemoteSettings.registrationData, (byte) 0);      // an unregistered phone, an empty table
        Arrays.fill(dataTable, (byte) 0);
        iMobile_AppGlobalVar.registered = false;
        RemoteSettings.setNameBuffer("CAR");                          // on the car's Wi-Fi: the screen in front opens the link
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("CAR");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        try {
            Robolectric.buildActivity(ActiveSession.class).setup();

            // seed taken, sync pushes decoded into the table, registration acked
            await(() -> iMobile_AppGlobalVar.registered);
            assertEquals(85, iMobile_AppGlobalVar.cipherState);
            assertEquals(CarUnit.DEFAULT_VIN, new String(RemoteSettings.registrationData, 0, 17, StandardCharsets.US_ASCII));
            assertEquals(1, stateBuffer[linkStateIndex]);
            assertTrue(unit.registered);
            assertEquals(0, unit.state[pairingFlagIndex]);

            // the sync: its ack and every region in one burst, decoded frame by frame
            unit.state[offsetLowerG2] = 75;
            PacketSession.enqueueOrSend(CommandFrames.buildSyncFrame());
            await(() -> dataTable[offsetLowerG2] == 75);

            // a queued command: acked, applied by the unit and pushed back
            PacketSession.enqueueOrSend(CommandFrames.buildLevelFrame((byte) 1));
            await(() -> dataTable[offsetL2] == 1);
            // The unit's own copy is checked too, so the command must have been applied there as
            // well as pushed back.
            assertEquals(1, unit.state[offsetL2]);

            // the 33-byte charge schedule frame: its payload is the region the unit pushes back
            byte[] schedule = new byte[findEntry(codeChargeSchedule).length];
            for (int i = 0; i < schedule.length; i++) {
                schedule[i] = (byte) (i + 1);
            }
            PacketSession.enqueueOrSend(CommandFrames.frame(headerOut, typeCommand, codeChargeSchedule, schedule));
            await(() -> regionEquals(dataTable, chargeFrameBlock, schedule, 0, schedule.length));
            assertArrayEquals(schedule, Arrays.copyOfRange(unit.state, chargeFrameBlock, chargeFrameBlock + schedule.length));

            // the unit closes the link: the receive loop reports it
            unit.stop();
            await(() -> !iMobile_AppGlobalVar.isConnected());
        } finally {
            // Runs even when an await fails; stopping the connection and the unit and clearing the
            // name buffer keep this link away from later tests.
            iMobile_AppGlobalVar.stopConnection();
            RemoteSettings.setNameBuffer("");
            unit.stop();
        }
    }
}
