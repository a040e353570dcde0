/*
 * Unchecked marker exception that SecretKeyStore's load, save and flag methods catch and swallow.
 */
package app.command;

public class KeyStoreException extends RuntimeException {
}
