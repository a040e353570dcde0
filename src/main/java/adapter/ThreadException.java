/*
 * Unchecked exception with an empty body and no added behaviour.
 */
package adapter;

public class ThreadException extends RuntimeException {}
