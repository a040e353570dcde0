/*
 * An unchecked exception type for setting items that adds no members.
 */
package app.settings.items;

public class ItemException extends RuntimeException {
}
