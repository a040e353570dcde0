/*
 * Unchecked exception caught and ignored by CustomAlertDialog setters and handlers.
 */
package com.cyvolor.remote_ecp.baseClass;

public class DialogHandlerException extends RuntimeException {
}
