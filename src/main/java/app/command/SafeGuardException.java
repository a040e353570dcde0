/*
 * An unchecked exception with no state; throwers need not declare it in throws.
 */
package app.command;

public class SafeGuardException extends RuntimeException {
}
