/*
 * Unchecked exception that has only a no-argument constructor, so it carries no message or cause.
 */
package app.animation;

public class CurveException extends RuntimeException {

  public CurveException() {}
}
