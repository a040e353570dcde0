/*
 * Unchecked exception without state, caught and ignored in switch click handling and mode setting.
 */
package app.settings.items;

public class SettingException extends RuntimeException {
    public SettingException() {
    }

}
