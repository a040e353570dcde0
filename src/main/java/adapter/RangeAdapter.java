/*
 * Adapter that lists the integers from minimum to maximum as text. Because minimum is fixed at -1,
 * position 0 shows an empty label, and positions 1 to max+1 show 0 to max.
 */
package adapter;

import android.content.Context;

import java.util.Locale;

public class RangeAdapter extends widgets.AbstractTextAdapter {
    private String format;
    private int maximum;
    private int minimum;

    public RangeAdapter(final Context context, final int max) {
        this(context, max, null);
    }

    public RangeAdapter(final Context context, final int max, final String format) {
        super(context);
        // Starting at -1 adds one leading blank row; with max 5, getCount returns 7, for positions
        // 0 to 6.
        this.minimum = -1;
        this.maximum = max;
        this.format = format;
    }

    @Override
    public int getCount() {
        try {
            return this.maximum - this.minimum + 1;
        }
        catch (MissingItemException ex) {
            return 0;
        }
    }

    @Override
    public CharSequence getItem(final int n) {
        if (n >= 0 && n < this.getCount()) {
            final int n2 = this.minimum + n;
            if (n2 < 0) {
                return "";
            }
            if (this.format != null) {
                // Locale.US keeps the digits in ASCII whatever the device locale is, and the
                // pattern receives a single int argument.
                return String.format(Locale.US, this.format, n2);
            }
            return Integer.toString(n2);
        }
        // Any position outside 0 to getCount()-1 yields null rather than throwing.
        return null;
    }
}
