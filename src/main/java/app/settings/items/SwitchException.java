/*
 * A bare unchecked exception whose message and cause stay null, with no fields.
 */
package app.settings.items;

public class SwitchException extends RuntimeException {
}
