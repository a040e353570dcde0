/*
 * Holds one process-wide key store and supplies a cached secret key, which it loads from a private
 * file or else creates and saves. getInstance picks KeystoreKeyWrapper on API 18 and above and
 * DeviceKeyStore below. It also records the context that subclasses and the file helpers use, so
 * it must run before getKey. Subclasses supply key generation and the byte encoding, and this
 * class Base64-wraps those bytes on disk.
 */
package app.command;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.SecretKey;

public abstract class SecretKeyStore {
    /**
     * Overwritten on every getInstance call, so the last context given is the one used for file
     * and service access.
     */
    protected static Context appContext = null;
    private static SecretKeyStore instance = null;
    protected SecretKey key = null;
    /**
     * Set to true when getKey has to generate a key; setKeyStored lets callers change it.
     */
    protected boolean keyStored = false;

    public abstract boolean isAvailable();

    protected abstract SecretKey decodeKey(byte[] data);

    protected abstract byte[] encodeKey(SecretKey secretKey);

    protected abstract SecretKey generateKey();

    protected SecretKeyStore() {
    }

    public static SecretKeyStore getInstance(Context context) {
        // The subclass is chosen once; later calls return the same object even when a different
        // context is passed.
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= 18) {
                instance = new KeystoreKeyWrapper();
            } else {
                instance = new DeviceKeyStore();
            }
        }
        appContext = context;
        return instance;
    }

    public SecretKey getKey() {
        // Order is the cached key, then the stored key, then a new one. The save result is
        // ignored, so a failed write still returns the generated key.
        if (this.key == null && (this.key = loadKey()) == null) {
            this.keyStored = true;
            this.key = generateKey();
            saveKey(this.key);
        }
        return this.key;
    }

    private byte[] readKeyFile() {
        try {
            // A single read of at most 512 bytes; a longer file is cut off, and a shorter one
            // leaves the rest of the buffer zero.
            byte[] data = new byte[512];
            int seed = u1.a();
            String fileName = seed * 4 % seed != 0 ? Helper.xorChars(55, "") : "";
            if (Integer.parseInt("0") == 0) {
                fileName = u1.b(fileName, 2);
            }
            InputStream fis = appContext.openFileInput(fileName);
            DataInputStream dis = Integer.parseInt("0") != 0 ? null : new DataInputStream(fis);
            if (Integer.parseInt("0") == 0) {
                dis.read(data);
            }
            dis.close();
            fis.close();
            // Flag 0 is Base64.DEFAULT; a missing file or any decode error makes this method
            // return null.
            return Base64.decode(data, 0);
        } catch (Exception unused) {
            return null;
        }
    }

    private SecretKey loadKey() {
        try {
            // A null from readKeyFile goes straight to decodeKey, so subclasses must accept null.
            return decodeKey(readKeyFile());
        } catch (KeyStoreException unused) {
            return null;
        }
    }

    private boolean writeKeyFile(byte[] key) {
        // A null encoding skips the write and reports false.
        if (key == null) {
            return false;
        }
        try {
            int seed = Integer.parseInt("0") != 0 ? 1 : Helper.randomIndex();
            String fileName = Helper.xorChars(Integer.parseInt("0") != 0 ? 1 : -26, seed * 2 % seed == 0 ? "" : u1.b("", 73));
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file of that name.
            OutputStream output = Integer.parseInt("0") != 0 ? null : appContext.openFileOutput(fileName, 0);
            DataOutputStream dos = Integer.parseInt("0") != 0 ? null : new DataOutputStream(output);
            if (Integer.parseInt("0") == 0) {
                dos.write(Base64.encode(key, 0));
            }
            dos.close();
            output.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private boolean saveKey(SecretKey key) {
        try {
            // Only KeyStoreException is absorbed here; writeKeyFile itself turns other failures
            // into false.
            return writeKeyFile(encodeKey(key));
        } catch (KeyStoreException unused) {
            return false;
        }
    }

    public void setKeyStored(boolean isStored) {
        try {
            this.keyStored = isStored;
        } catch (KeyStoreException unused) {
        }
    }
}
