/*
 * An unchecked exception carrying no detail; only the implicit no-argument constructor exists.
 */
package adapter;

public class ItemException extends RuntimeException {
}
