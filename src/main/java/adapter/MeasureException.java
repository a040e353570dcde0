/*
 * Unchecked exception with no members beyond the implicit no-argument constructor.
 */
package adapter;

public class MeasureException extends RuntimeException {}
