/*
 * Unchecked exception; it adds no state or behaviour to RuntimeException.
 */
package adapter;

public class DecodeException extends RuntimeException {}
