/*
 * Holds an encrypted byte array with an offset and length into it.
 */
package app.command;

public class EncryptedKeyBlob {
	byte[] encrypted;
	int offset;
	int length;
}
