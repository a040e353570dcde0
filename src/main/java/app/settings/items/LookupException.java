/*
 * Unchecked exception with no members, caught by lookups that then return a fallback value.
 */
package app.settings.items;

public class LookupException extends RuntimeException {
}
