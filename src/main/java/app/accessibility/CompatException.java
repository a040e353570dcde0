/*
 * An unchecked exception type that adds no fields, constructors or methods of its own.
 */
package app.accessibility;

public class CompatException extends RuntimeException {
}
