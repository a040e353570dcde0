/*
 * Unchecked marker exception; DeviceKeyStore.decodeKey catches it around a field assignment.
 */
package app.command;

public class KeyGenException extends RuntimeException {
}
