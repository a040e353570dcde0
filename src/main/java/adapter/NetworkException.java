/*
 * Unchecked exception with no fields, message or constructors of its own.
 */
package adapter;

public class NetworkException extends RuntimeException {}
