package colorloader;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Stand-in for the compat library's colour-state-list loader: loads the list through the context.
 */
public final class ColorStateListLoader {

    public static ColorStateList load(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
