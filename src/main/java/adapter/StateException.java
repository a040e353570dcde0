/*
 * Unchecked exception whose empty body inherits everything from RuntimeException.
 */
package adapter;

public class StateException extends RuntimeException {}
