/*
 * Unchecked exception type with no members of its own, caught and ignored around activity calls.
 */
package adapter;

public class ActivityStateException extends RuntimeException {
}
