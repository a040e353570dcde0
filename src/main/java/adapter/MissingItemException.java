/*
 * Unchecked exception with no members; RangeAdapter.getCount catches it and returns zero.
 */
package adapter;

public class MissingItemException extends RuntimeException {}
