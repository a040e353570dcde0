/*
 * Unchecked exception declaring no message, cause or members of its own.
 */
package adapter;

public class SyncException extends RuntimeException {}
