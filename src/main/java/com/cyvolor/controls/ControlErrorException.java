/*
 * Unchecked exception with no fields or constructors of its own and no message.
 */
package com.cyvolor.controls;

public class ControlErrorException extends RuntimeException {
}
