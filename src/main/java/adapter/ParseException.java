/*
 * Unchecked exception with only the implicit constructor and no added state.
 */
package adapter;

public class ParseException extends RuntimeException {}
