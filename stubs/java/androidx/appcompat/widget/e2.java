package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's internal drawable manager (not served by any registry here):
 * h() gives the shared manager, j() loads a drawable resource through the context.
 */
public final class e2 {
    private static final e2 INSTANCE = new e2();

    public static e2 h() {
        return INSTANCE;
    }

    public Drawable j(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
