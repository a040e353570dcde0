/*
 * Unchecked exception with only the implicit constructor and no fields.
 */
package adapter;

public class LayoutException extends RuntimeException {}
