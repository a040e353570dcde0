/*
 * Callback that receives the setting item whose state changed.
 */
package app.settings.items;

public interface ItemChangeListener {
    void onChanged(SettingItem settingItem);
}
