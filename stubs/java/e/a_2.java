package e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for an R8-renamed AppCompat resources helper: d(context, id) loads a drawable. */
public final class a_2 {
    public static Drawable d(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
