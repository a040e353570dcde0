/*
 * Unchecked exception type with no members; ResponseCallback catches and ignores it.
 */
package adapter;

public class CallbackException extends RuntimeException {
}
