/*
 * A bare unchecked exception: no fields, no message, just the implicit no-argument constructor.
 */
package adapter;

public class AdapterFailure extends RuntimeException {
}
