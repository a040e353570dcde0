/*
 * Unchecked exception with only a no-argument constructor and no message.
 */
package app.popup;

public class PopupException extends RuntimeException {
  public PopupException(){

  }
}
