/*
 * Unchecked exception with an empty body and no message or cause.
 */
package adapter;

public class InputException extends RuntimeException {}
