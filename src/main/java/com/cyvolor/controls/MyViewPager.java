/*
 * Handles touches itself, with no drag: a move farther from the down point than the touch slop
 * takes the gesture from the children, and the release steps one page left or right.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cyvolor.remote_ecp.baseClass.PagerBase;

/**
 * Pager whose pages can be changed by a horizontal swipe, unless paging is disabled; then only
 * setCurrentItem changes them.
 */
public class MyViewPager extends PagerBase {
    private boolean pagingEnabled = true;
    private final int touchSlop;
    private float downX;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the children.
        if (!pagingEnabled) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        // Intercepts only a move past the slop, so taps still reach the child views.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pagingEnabled) return false;
        // downX is set here too, because a gesture no child takes comes straight to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        float dx = event.getX() - downX;
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
            // Down at x=300 and up at x=200 gives dx=-100: a leftward swipe moves to the next
            // page.
            setCurrentItem(getCurrentItem() + (dx < 0 ? 1 : -1));
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
