/*
 * Unchecked exception with no fields, message or constructors of its own.
 */
package locale;

public class LocaleException extends RuntimeException {}
