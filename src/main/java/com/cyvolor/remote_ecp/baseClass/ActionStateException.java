/*
 * Unchecked exception type that adds nothing beyond RuntimeException itself.
 */
package com.cyvolor.remote_ecp.baseClass;

public class ActionStateException extends RuntimeException {
}
