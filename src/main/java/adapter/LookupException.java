/*
 * Unchecked exception whose body is empty, so it inherits all behaviour.
 */
package adapter;

public class LookupException extends RuntimeException {}
