/*
 * Maps each name to its own R.layout id, with no two names sharing one. The camel-case names are
 * the layouts' snake-case names written in camel case, and the snake-case names keep the layout's
 * name as it is.
 */
package res;

import com.cyvolor.remote_ecp.R;

/** The app's layout ids (R.layout) under the names its screens use. */
public final class LayoutIds {
    public static final int changeWlanPasswordStepTwo = R.layout.change_wlan_password_step_two;
    public static final int climateSetting = R.layout.climate_setting;
    public static final int frmSettingCharge = R.layout.frm_setting_charge;
    public static final int get_started = R.layout.get_started;
    public static final int layout_power_supply_navigation = R.layout.layout_power_supply_navigation;
    public static final int layout_power_supply_step_4 = R.layout.layout_power_supply_step_4;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int msg_area_both_low = R.layout.msg_area_both_low;
    public static final int settingTime = R.layout.setting_time;
    public static final int settingTimeSimple = R.layout.setting_time_simple;
    public static final int show_all_version = R.layout.show_all_version;
}
