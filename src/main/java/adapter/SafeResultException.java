/*
 * An unchecked exception with no message or cause; only the implicit constructor exists.
 */
package adapter;

public class SafeResultException extends RuntimeException {
}
