/*
 * Unchecked exception adding no state or methods to RuntimeException.
 */
package adapter;

public class IndexException extends RuntimeException {}
