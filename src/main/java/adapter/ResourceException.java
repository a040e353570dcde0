/*
 * Unchecked exception with an empty body and only the implicit constructor.
 */
package adapter;

public class ResourceException extends RuntimeException {}
