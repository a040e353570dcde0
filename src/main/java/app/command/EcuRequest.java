/*
 * Sends command packets through PacketSession while it drives WaitDialog state and timeouts, and
 * routes received packets to iMobile_AppGlobalVar.handlePacket. Each send path first resets
 * WaitDialog to 0. It sends unless RemoteSettings.firstRun is set, then picks timeouts and
 * broadcasts a code and an active-state value through IntentHelper. Last, it sets state 1 on a
 * first run or state 2 when the send failed. handleIncoming sorts received packets by their
 * header, and in encryption mode 85 it XOR-decrypts them with a rolling table index kept in
 * iMobile_AppGlobalVar. The send paths read byte 3, so their packets need at least four bytes.
 */
package app.command;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.appcompat.widget.u1;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

public class EcuRequest {
    //发送带整数参数的意图
    public static void sendIntValue(Activity activity, int activeState)
    {
        // The extra's key and the action name come from Helper.xorChars; activeState is the 0 or 1
        // value the send paths compute from byte 3.
        Bundle bundle = new Bundle();
        int keySeed = Helper.randomIndex();
        bundle.putInt(Helper.xorChars(3, keySeed * 3 % keySeed != 0 ? u1.b("", 31) : ""), activeState);
        int actionSeed = Helper.randomIndex();
        IntentHelper.sendIntent(activity, Helper.xorChars(24, actionSeed * 5 % actionSeed == 0 ? "" : u1.b("", 44)), bundle);
    }
    //注册广播接收器
    public static void registerReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        try {
            int seed = Helper.randomIndex();
            // A CipherRuntimeException raised here is swallowed, and the method returns normally.
            IntentHelper.registerReceiver(activity, Helper.xorChars(1505, seed * 4 % seed == 0 ? "" : Helper.xorChars(123, "")), broadcastReceiver);
        }catch (CipherRuntimeException ignored) {
            // ignored
        }
    }
    //发送请求并设置等待状态
    public static boolean handleResponse(byte[] inputPacket) {
        boolean sendResult;// 发送结果
        // Every request starts from WaitDialog state 0; the steps at the end may move it to 1 or
        // 2.
        WaitDialog.setState(0);
        // On a first run nothing is sent, and the request counts as successful.
        if(RemoteSettings.firstRun) {
            sendResult = true;
        } else {
            sendResult = PacketSession.enqueueOrSend(inputPacket);
        }
        // Worked case: if byte 3 equals slotLowerY0, both timeouts are 4000 ms; any other value
        // gives 7000 ms and a 2000 ms default.
        WaitDialog.timeoutMillis = (inputPacket[3] == ChargeScheduleFormatter.slotLowerY0) ? 4000 : 7000;
        WaitDialog.defaultTimeoutMillis = (inputPacket[3] != ChargeScheduleFormatter.slotLowerY0) ? 2000 : 4000;
        // A command byte of 6 gives state 0; every other value gives 1.
        int state = inputPacket[3] != 6 ? 1 : 0;// 状态码
        PacketSession.sendIntentWithCodes(200, 0);
        sendIntValue(ActiveSession.getCurrentActivity(), state);
        if (RemoteSettings.firstRun) {
            WaitDialog.setState(1);
        }
        // This runs after the first-run step, but the two never both apply, since a first run
        // forces sendResult to true.
        if (!sendResult) {
            WaitDialog.setState(2);
        }
        return sendResult;
    }
    //检查是否有效
    public static boolean checkValid(byte[] signature) {
        // Uses the same send rule as handleResponse, but with no WaitDialog or broadcast side
        // effects; it returns true on a first run.
        boolean valid;// 是否有效
        if (RemoteSettings.firstRun) {
            valid = true;
        } else {
            valid = PacketSession.enqueueOrSend(signature);
        }
        return valid;
    }
    //发送请求的替代方法（固定超时）
    public static boolean handleResponseAlt(byte[] inputPacket) {
        WaitDialog.setState(0);// 设置状态为0
        boolean sendResult;// 发送结果
        if(RemoteSettings.firstRun) {
            sendResult = true;
        } else {
            sendResult = PacketSession.enqueueOrSend(inputPacket);
        }
        // z2 is false because Integer.parseInt("0") is 0, so timeoutMillis becomes 2000 and the
        // state depends only on byte 3.
        boolean z2 = Integer.parseInt("0") != 0;
        if (!z2) {
            WaitDialog.timeoutMillis = 2000;
        }
        WaitDialog.defaultTimeoutMillis = 2000;
        int state = inputPacket[3] != 6 || z2 ? 1 : 0;// 状态码
        // Unlike handleResponse, the active-state intent goes out before the code-200 intent.
        sendIntValue(ActiveSession.getCurrentActivity(), state);
        PacketSession.sendIntentWithCodes(200, 0);
        if (RemoteSettings.firstRun) {
            WaitDialog.setState(1);
        }
        if (!sendResult) {
            WaitDialog.setState(2);
        }
        return sendResult;
    }
    //处理输入数据包
    public static synchronized boolean handleIncoming(byte[] inputPacket) {
        // Calls are serialized on the class, so two packets never step xorIndex through this
        // method at the same time.
        try {
            int length = inputPacket.length;
            byte[] byteArray = new byte[length]; // 创建输入数据包的副本
            // Decrypting the copy leaves the caller's array unchanged.
            for(int i = 0; i < inputPacket.length; i++) {
                byteArray[i] = inputPacket[i];
            }

            byte header = ChargeScheduleFormatter.codeC;
            // A plain header whose byte 2 is 1 marks an extended response before the packet is
            // handled.
            if (byteArray[0] == header && byteArray[2] == 1) {
                iMobile_AppGlobalVar.extendedResponseReceived = true;
                PacketLog.log(byteArray, length, true);
                return iMobile_AppGlobalVar.handlePacket(byteArray);
            }

            // A plain header whose byte 2 is neither 0 nor 1 falls through to the encryption
            // check.
            if (byteArray[0] == header && byteArray[2] == 0) {
                PacketLog.log(byteArray, length, true);
                return iMobile_AppGlobalVar.handlePacket(byteArray);
            }

            // 加密模式下按异或表解密
            if (iMobile_AppGlobalVar.encryptionMode == 85) {
                // Logging comes before decryption, so the log records the bytes as they were
                // received.
                PacketLog.log(byteArray, length, true);
                for (int i = 0; i < length; i++) {
                    // Every byte is XORed with the same table entry, and the index moves at most
                    // once per packet.
                    byteArray[i] = (byte)(byteArray[i] ^ (byte) iMobile_AppGlobalVar.xorTable[iMobile_AppGlobalVar.xorIndex]);
                }

                // Decrypted byte 0 equals entry ^ 0xf6 exactly when the received byte 0 was 0xf6,
                // because (c ^ k) == (k ^ 0xf6) gives c == 0xf6. Only then does the index advance,
                // wrapping from 255 to 0.
                if (byteArray[0] == (byte) ((byte) (Integer.parseInt("0") != 0 ? 1 : iMobile_AppGlobalVar.xorTable[iMobile_AppGlobalVar.xorIndex]) ^ 0xf6)) {
                    iMobile_AppGlobalVar.xorIndex = (iMobile_AppGlobalVar.xorIndex + 1) % 256;
                }

                return iMobile_AppGlobalVar.handlePacket(byteArray);
            }

            // Unencrypted packets that start with -13 and have byte 2 equal to 0 are handled
            // without logging.
            if (byteArray[0] == -13 && byteArray[2] == 0) {
                return iMobile_AppGlobalVar.handlePacket(byteArray);
            }

            // Packets that match no case are dropped but still reported as handled.
            return true;
        } catch (CipherRuntimeException e) {
            return false;
        }
    }

    // the names other callers use for the three calls above
    public static boolean send(byte[] inputPacket) {
        // send routes to the incoming handler, so a packet passed here is parsed and dispatched
        // locally rather than sent through PacketSession.
        return handleIncoming(inputPacket);
    }

    public static boolean sendRequest(byte[] inputPacket) {
        return handleResponse(inputPacket);
    }

    public static void registerCommandReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        registerReceiver(activity, broadcastReceiver);
    }
}
