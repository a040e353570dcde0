/*
 * A bare unchecked exception with no fields, made only through the no-argument constructor.
 */
package app.accessibility;

public class ExtrasException extends RuntimeException {
}
