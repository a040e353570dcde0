/*
 * Unchecked exception caught around the confirm dialog's delayed cancel close.
 */
package com.cyvolor.remote_ecp.baseClass;

public class NegativeClickException extends RuntimeException {
}
