package widgets;

import android.content.Context;

/**
 * Stand-in for the kankan android-wheel text adapter base (not served by any registry here):
 * subclasses give the item count and item texts; the wheel reads text size and item height here.
 * a() and getItemsCount() are the names the app's callers use for the item count.
 */
public abstract class AbstractTextAdapter {
    private int textSize = 24;
    private int itemHeight;

    /**
     * Ignores the context, which kankan's text adapter keeps for inflating item views; this base
     * builds no views.
     */
    protected AbstractTextAdapter(Context context) {
    }

    public abstract int getCount();

    public abstract CharSequence getItem(int index);

    public int a() {
        return getCount();
    }

    public int getItemsCount() {
        return getCount();
    }

    /** Text size in sp. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    /** Height of one item in pixels, as the callers compute it; 0 lets the wheel use twice the text size. */
    public void setItemsVisible(int height) {
        itemHeight = height;
    }

    public int getItemHeight() {
        return itemHeight;
    }
}
