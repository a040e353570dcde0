/*
 * Finds a locale's script subtag after likely subtags are added, choosing a path by API level.
 * From 24, ICU's ULocale does this directly. From 21 to 23, a reflected static method that takes
 * and returns a Locale is called. Below 21, one reflected method expands the locale string and
 * another extracts the script from that tag. The static initializer resolves these methods once: a
 * failure below 21 leaves both fields null so that lookups return null, while a failure on 21 to
 * 23 stops the class from initializing.
 */
package locale;

import android.icu.util.ULocale;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ScriptLookup {

    /**
     * Takes a String below API 21 and a Locale on 21 to 23; from 24 it stays null and is not used.
     */
    private static Method addLikelySubtagsMethod;

    /**
     * Set only below API 21; when it is null, scriptFromTag returns null.
     */
    private static Method scriptFromTagMethod;

    static {
        if (Build.VERSION.SDK_INT < 21) {
            try {
                Class<?> cls = Class.forName(Helper.xorChars(68, ""));
                scriptFromTagMethod = cls.getMethod(Helper.xorChars(53, ""), String.class);
                addLikelySubtagsMethod = cls.getMethod(Helper.xorChars(5, ""), String.class);
            } catch (Exception e) {
                // Both fields are cleared so that a partial lookup never leaves one method set
                // without the other.
                scriptFromTagMethod = null;
                addLikelySubtagsMethod = null;
                Log.w(Helper.xorChars(52, ""), e);
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            try {
                Class<?> localeHelperClass = Class.forName(Helper.xorChars(152, ""));
                addLikelySubtagsMethod = localeHelperClass.getMethod(Helper.xorChars(-21, ""), Locale.class);
            } catch (Exception e) {
                // Rethrowing makes class initialization fail, so getScript2 cannot run on these
                // levels with the method unset.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns the locale string with likely subtags added, or plain locale.toString() when the
     * method is absent or the call fails.
     */
    private static String scriptFromLocale(final Locale locale) {
        String localeWithSubtags = locale.toString();
        try {
            if (addLikelySubtagsMethod != null) {
                Object[] args = new Object[1];
                // The condition is always true, so the argument is always filled in.
                if (Integer.parseInt("0") == 0) {
                    args[0] = localeWithSubtags;
                }
                // The receiver is null, as for a static method.
                return (String) addLikelySubtagsMethod.invoke(null, args);
            }
        } catch (IllegalAccessException e) {
            Log.w(Integer.parseInt("0") == 0 ? u1.b("", 6) : "", e);
        } catch (InvocationTargetException e) {
            Log.w(u1.b("", 52), e);
        }
        return localeWithSubtags;
    }

    /**
     * Returns the script the reflected method extracts from the tag, or null when the method is
     * absent or the call fails.
     */
    private static String scriptFromTag(final String localeWithSubtags) {
        try {
            if (scriptFromTagMethod != null) {
                Object[] args = new Object[1];
                if (Integer.parseInt("0") == 0) {
                    args[0] = localeWithSubtags;
                }
                return (String) scriptFromTagMethod.invoke(null, args);
            }
        } catch (IllegalAccessException e) {
            Log.w(Integer.parseInt("0") == 0 ? u1.b("", -95) : "", e);
        } catch (InvocationTargetException e) {
            Log.w(u1.b("", 44), e);
        }
        return null;
    }

    public static String getScript2(final Locale locale) {
        if (Build.VERSION.SDK_INT >= 24) {
            // For example, en becomes en_Latn_US, so the script returned is Latn.
            return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
        } else if (Build.VERSION.SDK_INT >= 21) {
            try {
                Object[] args = new Object[1];
                if (Integer.parseInt("0") == 0) {
                    args[0] = locale;
                }
                // The field is set here, because the static initializer throws on these levels if
                // the lookup fails.
                final Locale localeWithSubtags = (Locale) addLikelySubtagsMethod.invoke(null, args);
                return localeWithSubtags.getScript();
            } catch (InvocationTargetException e) {
                Log.w(Integer.parseInt("0") == 0 ? u1.b("", -7) : "", e);
            } catch (IllegalAccessException e) {
                Log.w(u1.b("", 64), e);
            }
            // After a failed call, the locale's own script is returned without likely subtags; it
            // is empty when the locale names none.
            return locale.getScript();
        } else {
            final String localeWithSubtags = scriptFromLocale(locale);
            // A null tag from the reflected call skips extraction and gives null.
            if (localeWithSubtags != null) {
                return scriptFromTag(localeWithSubtags);
            }
            return null;
        }
    }

}
