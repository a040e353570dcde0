/*
 * Unchecked exception with no members beyond the implicit default constructor.
 */
package adapter;

public class SelectionException extends RuntimeException {}
