/*
 * Every read goes to EncryptedFileStore.readEncryptedFile and every write to writeEncryptedFile.
 * read, readFile and load are one method under three names, as are write, writeFile and save.
 */
package storage;

import android.content.Context;

import app.command.EncryptedFileStore;

/** The settings screens' records, kept like the app's other files (EncryptedFileStore). */
public class FileStore {

    /**
     * The boolean comes straight from readEncryptedFile, and the data lands in the caller's dst
     * array.
     */
    public static boolean read(Context context, String name, byte[] dst) {
        return EncryptedFileStore.readEncryptedFile(context, name, dst);
    }

    public static boolean readFile(Context context, String name, byte[] dst) {
        return read(context, name, dst);
    }

    public static boolean load(Context context, String name, byte[] dst) {
        return read(context, name, dst);
    }

    public static void write(Context context, String name, byte[] data) {
        EncryptedFileStore.writeEncryptedFile(context, name, data);
    }

    public static void writeFile(Context context, String name, byte[] data) {
        write(context, name, data);
    }

    public static void save(Context context, String name, byte[] data) {
        write(context, name, data);
    }
}
