/*
 * An unchecked exception type that adds no fields or methods to RuntimeException.
 */
package com.cyvolor.remote_ecp.baseClass;

public class BaseRuntimeException extends RuntimeException {
}
