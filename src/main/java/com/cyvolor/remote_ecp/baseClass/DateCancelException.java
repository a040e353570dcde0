/*
 * Unchecked exception caught around the date dialog's delayed cancel close.
 */
package com.cyvolor.remote_ecp.baseClass;

public class DateCancelException extends RuntimeException {
}
