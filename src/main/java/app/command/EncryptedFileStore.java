/*
 * Reads and writes small private app files as AES-CBC ciphertext under the key that SecretKeyStore
 * returns. A fresh random IV is written in front of each file. Writes swallow every failure, and
 * reads report failure only by returning false. The long and empty-record helpers both go through
 * writeEncryptedFile, so every file has the same IV-then-ciphertext layout.
 */
package app.command;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Small app files, AES-encrypted with the key of SecretKeyStore: a 16-byte IV, then the ciphertext. */
public class EncryptedFileStore {

    /**
     * Fetches the key from SecretKeyStore on every call. The same setup serves encryption and
     * decryption, chosen by mode, with the IV supplied by the caller.
     */
    private static Cipher cipher(Context context, int mode, byte[] iv) throws Exception {
        byte[] key = SecretKeyStore.getInstance(context).getKey().getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Fills dst with the stored bytes (as many as fit); false if the file cannot be read. */
    public static boolean readEncryptedFile(Context context, String name, byte[] dst) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Collects the whole file in 1 KB chunks. The loop ends when read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                stored.write(buffer, 0, n);
            }
            byte[] data = stored.toByteArray();
            // The first 16 stored bytes are the IV and the rest is decrypted in one doFinal. A
            // file shorter than 16 bytes, another key or broken padding throws, which ends in
            // false.
            byte[] plain = cipher(context, Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
            // dst keeps its size: a longer plaintext is cut to dst.length, and a shorter one
            // leaves the tail of dst as it was.
            System.arraycopy(plain, 0, dst, 0, Math.min(plain.length, dst.length));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void writeEncryptedFile(Context context, String name, byte[] data) {
        try {
            byte[] iv = new byte[16];
            // A new random IV on every write means that equal data gives different file contents.
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(context, Cipher.ENCRYPT_MODE, iv).doFinal(data);
            // MODE_PRIVATE replaces any earlier file. The IV goes first, then the ciphertext,
            // which is the order readEncryptedFile expects.
            try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
                out.write(iv);
                out.write(encrypted);
            }
        } catch (Exception ignored) {
            // nothing is stored
        }
    }

    public static void writeEncryptedLong(Context context, String name, long value) {
        // ByteBuffer's default byte order is big-endian, so the long is stored as 8 big-endian
        // bytes.
        writeEncryptedFile(context, name, ByteBuffer.allocate(8).putLong(value).array());
    }

    public static void deleteFile(Context context, String name) {
        context.deleteFile(name);
    }

    /** Starts the record under name afresh (an empty record). */
    public static void save(Context context, String name) {
        // An empty plaintext still encrypts to one 16-byte padding block, so the file is 32 bytes.
        // It reads back as zero bytes and leaves the reader's dst untouched.
        writeEncryptedFile(context, name, new byte[0]);
    }
}
