/*
 * Unchecked exception adding nothing beyond what RuntimeException provides.
 */
package adapter;

public class ValueException extends RuntimeException {}
