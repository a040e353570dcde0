/*
 * An unchecked exception with no state; only the implicit no-argument constructor exists.
 */
package locale;

public class LocaleAccessException extends RuntimeException {
}
