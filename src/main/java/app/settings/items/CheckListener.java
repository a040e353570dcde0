/*
 * Has one abstract method, so a lambda can serve as the listener.
 */
package app.settings.items;

/**
 * Told the new state when the user flips a switch row.
 */
public interface CheckListener {
    void onCheckChanged(boolean isChecked);
}
