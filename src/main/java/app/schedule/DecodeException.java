/*
 * An unchecked exception with no message, cause or fields, made only without arguments.
 */
package app.schedule;

public class DecodeException extends RuntimeException {
}
