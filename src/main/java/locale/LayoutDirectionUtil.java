/*
 * Returns a locale's layout direction as 0 for left-to-right or 1 for right-to-left. From API 17
 * the platform answer is used directly. Earlier, the script found by ScriptLookup.getScript2
 * decides, and when no script is found, the first character of the locale's own display name is
 * checked instead.
 */
package locale;

import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.widget.u1;

import java.util.Locale;

public final class LayoutDirectionUtil {

    /**
     * A locale with empty language and country; getLayoutDirection treats any locale equal to it
     * as left-to-right.
     */
    private static final Locale EMPTY_LOCALE;

    static {
        Locale locale;
        try {
            locale = new Locale("", "");
        } catch (LocaleAccessException ignore) {
            locale = null;
        }
        EMPTY_LOCALE = locale;
    }

    private static int getDirectionalityFromName(Locale locale) {
        byte directionality;
        try {
            // This reads the locale's name written in its own language; a first character of
            // right-to-left type marks the whole locale as right-to-left.
            directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        } catch (LocaleAccessException ignore) {
            return 0;
        }
        // 1 and 2 are the right-to-left directionalities
        switch (directionality) {
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    public static int getLayoutDirection(Locale locale) {
        // On API 17 and later, nothing below this line runs.
        if (Build.VERSION.SDK_INT >= 17) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
        if (locale == null || locale.equals(EMPTY_LOCALE)) {
            return 0;
        }
        String script = ScriptLookup.getScript2(locale);
        if (script == null) {
            // When no script is known, the decision falls back to the display-name check.
            return getDirectionalityFromName(locale);
        }
        // A script matching either compared value, ignoring case, gives 1; any other script gives
        // 0.
        if (!script.equalsIgnoreCase(u1.b("", 95))) {
            if (!script.equalsIgnoreCase(u1.b("", 1173))) {
                return 0;
            }
        }
        return 1;
    }
}
