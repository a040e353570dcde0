/*
 * Unchecked marker exception that adds no fields, message or constructors.
 */
package app.command;

public class CipherException extends RuntimeException {
}
