/*
 * Unchecked exception with only the implicit no-argument constructor and no fields.
 */
package adapter;

public class CursorException extends RuntimeException {}
