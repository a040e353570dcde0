/*
 * An unchecked exception type for the settings adapter that adds no members.
 */
package app.settings.items;

public class AdapterException extends RuntimeException {
}
