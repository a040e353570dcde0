/*
 * Unchecked exception with only a no-argument constructor and no message.
 */
package app.popup;

public class PopupRuntimeException extends RuntimeException {

  public PopupRuntimeException() {}
}
