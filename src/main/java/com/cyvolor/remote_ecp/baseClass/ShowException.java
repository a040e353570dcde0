/*
 * An unchecked exception with no fields, which ConfirmDialog catches and ignores in two places.
 */
package com.cyvolor.remote_ecp.baseClass;

public class ShowException
		extends RuntimeException {
}
