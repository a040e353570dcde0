/*
 * Holds a window of pages around the current item and shows the child views that adapter.i accepts
 * for the current page's object. setAdapter, setCurrentItem and setOffscreenPageLimit each rerun
 * populate, which fills and releases slots between the adapter.c and adapter.o calls. Every child
 * is measured and laid out to the full inner area, so visibility alone decides what is seen.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import l0.b_2;

/**
 * Pager (ViewPager-like): shows one page of its adapter at a time, each page filling the pager.
 * The adapter adds the page views to the pager; pages further than the offscreen page limit from
 * the current one are destroyed. setCurrentItem switches pages and tells the listener.
 */
public class PagerBase extends ViewGroup {
    /**
     * Of these three callbacks, this class only ever calls onPageSelected.
     */
    public interface PageSelectionListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);
    }

    private b_2 adapter;
    private Object[] pages = new Object[0];
    private int currentItem;
    private int offscreenPageLimit = 1;
    private PageSelectionListener listener;

    public PagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(b_2 adapter) {
        this.adapter = adapter;
        // The slot count comes from adapter.e(); the pager starts at page 0 and populates at once.
        pages = new Object[adapter.e()];
        currentItem = 0;
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || pages.length == 0) return;
        // Clamped into range: with 5 pages, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(pages.length - 1, item));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        // The listener hears only real changes, and only after the new window is populated;
        // selecting the current page again just repopulates.
        if (changed && listener != null) listener.onPageSelected(item);
    }

    public void setOffscreenPageLimit(int limit) {
        // At least 1, so the current page and one neighbour on each side are always kept.
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setOnPageChangeListener(PageSelectionListener listener) {
        this.listener = listener;
    }

    private void populate() {
        if (adapter == null) return;
        adapter.c(this);
        for (int i = 0; i < pages.length; i++) {
            // With current item 3 and limit 1, pages 2, 3 and 4 are kept, and every other held
            // page is passed to adapter.a and its slot cleared.
            boolean keep = Math.abs(i - currentItem) <= offscreenPageLimit;
            if (keep && pages[i] == null) pages[i] = adapter.g(this, i);
            else if (!keep && pages[i] != null) {
                adapter.a(this, i, pages[i]);
                pages[i] = null;
            }
        }
        adapter.o(this);
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            // A child is shown only when adapter.i accepts it for the current page's object; the
            // length check prevents indexing an empty array.
            child.setVisibility(pages.length > 0 && pages[currentItem] != null
                    && adapter.i(child, pages[currentItem]) ? View.VISIBLE : View.GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int c = 0; c < getChildCount(); c++) getChildAt(c).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
