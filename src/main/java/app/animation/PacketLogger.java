/*
 * Despite the class name, an unchecked exception with no fields, message or cause.
 */
package app.animation;

public class PacketLogger extends RuntimeException {
}
