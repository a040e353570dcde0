/*
 * Unchecked exception caught around the confirm dialog's delayed OK close.
 */
package com.cyvolor.remote_ecp.baseClass;

public class PositiveClickException extends RuntimeException {
}
