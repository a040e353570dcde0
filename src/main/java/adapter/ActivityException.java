/*
 * An unchecked exception with no message, cause or fields; throwers need no throws clause.
 */
package adapter;

public class ActivityException extends RuntimeException {
}
