/*
 * Unchecked exception with no fields and only the implicit no-argument constructor.
 */
package adapter;

public class StorageException extends RuntimeException {}
