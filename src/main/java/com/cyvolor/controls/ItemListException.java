/*
 * An unchecked exception carrying no detail, built only by its implicit constructor.
 */
package com.cyvolor.controls;

public class ItemListException extends RuntimeException {
}
