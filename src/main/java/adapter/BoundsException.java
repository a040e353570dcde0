/*
 * Unchecked exception; it has no members of its own, only the implicit default constructor.
 */
package adapter;

public class BoundsException extends RuntimeException {}
