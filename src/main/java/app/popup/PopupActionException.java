/*
 * A bare unchecked exception carrying no detail, made only through its implicit constructor.
 */
package app.popup;

public class PopupActionException extends RuntimeException {
}
