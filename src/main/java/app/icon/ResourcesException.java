/*
 * An unchecked exception with no fields; its message and cause are always null.
 */
package app.icon;

public class ResourcesException extends RuntimeException {
}
