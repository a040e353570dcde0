/*
 * Unchecked exception that declares no members beyond the implicit constructor.
 */
package adapter;

public class FocusException extends RuntimeException {}
