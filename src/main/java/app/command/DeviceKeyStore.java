/*
 * Builds a 16-byte secret key from device identifiers, and SecretKeyStore picks this class below
 * API 18. generateKey joins the telephony device id, a system setting and the Wi-Fi MAC or BSSID,
 * hashes that text and keeps 16 hex characters as the key bytes. decodeKey and encodeKey share the
 * keyBytes field. Bytes read back from storage are kept there, and encodeKey returns them, or 255
 * fresh random bytes when none were read, whatever key it is given. decodeKey returns null, so
 * SecretKeyStore.getKey always takes its generate-and-save path for this class.
 */
package app.command;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DeviceKeyStore extends SecretKeyStore {
    /**
     * Raw bytes shared by decodeKey and encodeKey; null until one of them sets it.
     */
    private byte[] keyBytes = null;

    @Override // app.command.SecretKeyStore
    public boolean isAvailable() {
        return false;
    }

    /**
     * Hashes the string's bytes in the platform default charset with the digest whose name
     * Helper.xorChars returns, writes each digest byte as lowercase hex, and returns characters 8
     * through 23, which is 16 characters.
     */
    private String hashHex(String string) {
        StringBuffer sb = new StringBuffer("");
        try {
            int seed = Integer.parseInt("0") != 0 ? 1 : Helper.randomIndex();
            MessageDigest m = Integer.parseInt("0") != 0 ? null : MessageDigest.getInstance(Helper.xorChars(seed == 1 && Integer.parseInt("0") != 0 ? 1 : 3, seed * 3 % seed == 0 ? "" : u1.b("", 55)));
            if (Integer.parseInt("0") == 0) {
                m.update(string.getBytes());
            }
            byte[] hash = m.digest();
            for (byte b : hash) {
                int value = b;
                // Bytes are signed, so -1 becomes 255 here and is appended as ff.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // These 16 characters become the 16 key bytes in generateKey; if the digest lookup failed,
        // sb is empty and this call throws StringIndexOutOfBoundsException.
        return sb.toString().substring(8, 24);
    }

    // 由设备信息派生密钥
    @Override // app.command.SecretKeyStore
    protected SecretKey generateKey() {
        // Each service, setting and algorithm name below comes from Helper.xorChars;
        // Integer.parseInt("0") is 0, so each guard built on it takes the non-null branch.
        int serviceSeed = Helper.randomIndex();
        String telephonyService = Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : 71, serviceSeed * 5 % serviceSeed == 0 ? "" : u1.b("", 48));
        String deviceId = (Integer.parseInt("0") != 0 ? null : (TelephonyManager) appContext.getSystemService(telephonyService)).getDeviceId();
        String androidId;
        try {
            ContentResolver cr = appContext.getContentResolver();
            int settingSeed = Helper.randomIndex();
            // If reading the setting throws, androidId stays null, and StringBuilder later appends
            // it as the text null.
            androidId = Settings.System.getString(cr, Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : 119, settingSeed * 2 % settingSeed == 0 ? "" : u1.b("", 102)));
        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        int wifiSeed = Helper.randomIndex();
        String wifiService = Helper.xorChars(Integer.parseInt("0") != 0 ? -15 : 12, wifiSeed * 3 % wifiSeed != 0 ? u1.b("", 118) : "");
        WifiInfo wInfo = (Integer.parseInt("0") != 0 ? null : (WifiManager) appContext.getSystemService(wifiService)).getConnectionInfo();
        // On API 23 and above, granted is true only when both checkSelfPermission calls return 0,
        // which is PackageManager.PERMISSION_GRANTED; the result does not change which identifiers
        // are read below.
        if (Build.VERSION.SDK_INT >= 23) {
            int firstSeed = Helper.randomIndex();
            boolean granted = false;
            if (appContext.checkSelfPermission(Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : 182, firstSeed * 2 % firstSeed == 0 ? "" : Helper.xorChars(30, ""))) == 0) {
                int secondSeed = Helper.randomIndex();
                granted = appContext.checkSelfPermission(Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : 1769, secondSeed * 5 % secondSeed != 0 ? Helper.xorChars(20, "") : "")) == 0;
            }
            if (!granted) {
                // 权限未全部授予时构建的权限列表（未使用）
                int permissionSeed = Helper.randomIndex();
                String[] permissions = new String[]{Helper.xorChars(16, permissionSeed * 4 % permissionSeed != 0 ? u1.b("", 113) : "")};
            }
        }
        String mAddr = wInfo.getMacAddress();
        int macSeed = Helper.randomIndex();
        // When the reported MAC equals the fixed string from Helper.xorChars, the access point
        // BSSID is used instead.
        if (mAddr.equals(Helper.xorChars(6, macSeed * 3 % macSeed != 0 ? Helper.xorChars(37, "") : ""))) {
            mAddr = wInfo.getBSSID();
        }
        // The key text is deviceId, then androidId, then the MAC or BSSID, joined with no
        // separator; a null part appears as null.
        StringBuilder sb = new StringBuilder();
        if (Integer.parseInt("0") == 0) {
            sb.append(deviceId);
            sb.append(androidId);
        }
        // getBytes on 16 hex characters yields 16 bytes, so the spec holds a 128-bit key.
        byte[] hashBytes = hashHex(sb.append(mAddr).toString()).getBytes();
        int algorithmSeed = Helper.randomIndex();
        return new SecretKeySpec(hashBytes, Helper.xorChars(-37, algorithmSeed * 3 % algorithmSeed != 0 ? u1.b("", 22) : ""));
    }

    @Override // app.command.SecretKeyStore
    protected SecretKey decodeKey(byte[] keyBytes) {
        try {
            // Keeps the bytes read from storage, which are null when reading failed, so that
            // encodeKey returns them; returning null makes loadKey report that no key is stored.
            this.keyBytes = keyBytes;
        } catch (KeyGenException unused) {
        }
        return null;
    }

    @Override // app.command.SecretKeyStore
    protected byte[] encodeKey(SecretKey key) {
        // The key argument is not read; new random data is drawn only while keyBytes is null, and
        // later calls return the same array.
        if (this.keyBytes == null) {
            this.keyBytes = new byte[255];
            try {
                int seed = Integer.parseInt("0") != 0 ? 1 : Helper.randomIndex();
                SecureRandom sr = SecureRandom.getInstance(Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : 9, seed * 4 % seed == 0 ? "" : u1.b("", 58)));
                // Seeding with 16 bytes from SecureRandom.getSeed adds to the instance's own seed
                // before 255 bytes are drawn.
                sr.setSeed(SecureRandom.getSeed(16));
                sr.nextBytes(this.keyBytes);
            } catch (NoSuchAlgorithmException e) {
                // If the algorithm is missing, the 255-byte array is returned without being
                // filled.
                e.printStackTrace();
            }
        }
        return this.keyBytes;
    }
}
