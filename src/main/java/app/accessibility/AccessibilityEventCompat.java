/*
 * Runs the AccessibilityEvent content-change-type getter and setter only on API 19 and later. On
 * older platforms the getter returns 0 and the setter does nothing; the getter also returns 0 when
 * an EventException is caught.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {
    public static int getContentChangeTypes(AccessibilityEvent event) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                return event.getContentChangeTypes();
            }
            return 0;
        } catch (EventException e) {
            return 0;
        }
    }

    public static void setContentChangeTypes(AccessibilityEvent event, int types) {
        if (Build.VERSION.SDK_INT >= 19) {
            event.setContentChangeTypes(types);
        }
    }
}
