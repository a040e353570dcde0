/*
 * Several names share one colour: disabledText, buttonDisabled and toggleOff all map to
 * disabledText, toggleOn maps to enabledText, and buttonText and timerButtonText map to the
 * duration selector colour.
 */
package res;

import com.cyvolor.remote_ecp.R;

/** The app's colours (R.color) under the names its screens use. */
public final class ColorRes {
    public static final int buttonBackground = R.color.transparent;
    public static final int buttonDisabled = R.color.disabledText;
    public static final int buttonText = R.color.duration_selector_text_color;
    public static final int disabledText = R.color.disabledText;
    public static final int enabledText = R.color.enabledText;
    public static final int timerButtonText = R.color.duration_selector_text_color;
    public static final int toggleOff = R.color.disabledText;
    public static final int toggleOn = R.color.enabledText;
}
