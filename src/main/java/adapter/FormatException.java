/*
 * Unchecked exception with an empty body, inheriting everything from RuntimeException.
 */
package adapter;

public class FormatException extends RuntimeException {}
