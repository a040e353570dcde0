/*
 * An unchecked exception type with no message or fields of its own.
 */
package com.cyvolor.controls;

public class ItemRuntimeException extends RuntimeException {
}
