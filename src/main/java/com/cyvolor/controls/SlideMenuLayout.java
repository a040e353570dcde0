/*
 * setContentView records the row's content and its natural height. setSlideMenuItems builds the
 * menu with its switch and must run before setChecked or updateSlideMenuItems, as menuView only
 * exists after it. getSlidewidth and getSlideheight report the slide size.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A list row that can be slid sideways: the row's content view lies over a menu at the right edge
 * (menuLayout), whose switch (menuView) shows the row's checked state. The slide is as wide as
 * the menu and as high as the content.
 */
public class SlideMenuLayout extends RelativeLayout {
    public LinearLayout menuLayout;
    public SwitchView menuView;
    private View contentView;
    private int slideWidth;
    private int slideHeight;

    public SlideMenuLayout(Context context) {
        super(context);
    }

    /** The adapter adds the content view itself; it is measured here for the slide height. */
    public void setContentView(View view) {
        contentView = view;
        // Both sizes are unspecified, so the height is the content's own height, not one limited
        // by the parent.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        slideHeight = view.getMeasuredHeight();
    }

    public View getContentView() {
        return contentView;
    }

    /** Builds the menu behind the content, showing the given checked state. */
    public void setSlideMenuItems(boolean checked) {
        float density = getResources().getDisplayMetrics().density;
        // 80dp in pixels; at density 2 the slide is 160px wide.
        slideWidth = (int) (80 * density);
        menuLayout = new LinearLayout(getContext());
        menuLayout.setGravity(Gravity.CENTER);
        menuView = new SwitchView(getContext(), null);
        // The switch is not clickable, so a tap cannot flip it; it changes only through
        // setChecked.
        menuView.setClickable(false);
        menuLayout.addView(menuView, new LinearLayout.LayoutParams((int) (50 * density), (int) (30 * density)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(slideWidth, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // Index 0 puts the menu first among the children, so content added later draws over it.
        addView(menuLayout, 0, lp);
        setChecked(checked);
    }

    public void updateSlideMenuItems(boolean checked) {
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        menuView.setOpened(checked);
    }

    /**
     * Stays 0 until setSlideMenuItems has run.
     */
    public int getSlidewidth() {
        return slideWidth;
    }

    public int getSlideheight() {
        return slideHeight;
    }
}
