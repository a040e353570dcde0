/*
 * Unchecked exception with no fields and only the implicit default constructor.
 */
package adapter;

public class GestureException extends RuntimeException {}
