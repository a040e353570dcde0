/*
 * Unchecked exception with no fields or constructors beyond the implicit default.
 */
package adapter;

public class AnimationException extends RuntimeException {}
