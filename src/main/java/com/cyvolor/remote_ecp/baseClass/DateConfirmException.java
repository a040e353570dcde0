/*
 * Unchecked exception caught around the date dialog's delayed OK close.
 */
package com.cyvolor.remote_ecp.baseClass;

public class DateConfirmException extends RuntimeException {
}
