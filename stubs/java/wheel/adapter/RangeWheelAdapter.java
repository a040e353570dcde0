package wheel.adapter;

import android.content.Context;

import java.util.Locale;

import widgets.AbstractTextAdapter;

/**
 * Stand-in for the kankan android-wheel numeric adapter (not served by any registry here): the
 * numbers min..max, each formatted with the given format when there is one.
 */
public class RangeWheelAdapter extends AbstractTextAdapter {
    private final int min, max;
    private final String format;

    public RangeWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public RangeWheelAdapter(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItem(int index) {
        if (index < 0 || index >= getCount()) return null;
        // Formats in Locale.US, where kankan's numeric adapter uses the default locale, whose
        // digits can differ.
        return format != null ? String.format(Locale.US, format, min + index) : Integer.toString(min + index);
    }
}
