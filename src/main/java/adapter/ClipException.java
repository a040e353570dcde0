/*
 * Unchecked exception with no message, cause or members of its own.
 */
package adapter;

public class ClipException extends RuntimeException {}
