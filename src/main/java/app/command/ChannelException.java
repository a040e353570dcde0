/*
 * An unchecked exception carrying no detail; only the implicit no-argument constructor exists.
 */
package app.command;

public class ChannelException extends RuntimeException {
}
