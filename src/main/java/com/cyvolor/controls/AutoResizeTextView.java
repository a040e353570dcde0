/*
 * Each layout pass fits the text by starting from the size it had at construction and stepping
 * down one pixel at a time until a StaticLayout of the text fits the inner area and the line
 * limit. Changing the text requests a new layout, so the fit is redone.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view whose text shrinks, down to 8sp, until it fits the view's bounds. The subclass calls
 * finishSetup() once it is set up; the fitting starts from then, from the size given in the layout.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Kept from the constructor so that every fit starts again from the full size, and text that
     * gets shorter can grow back.
     */
    private final float maxTextSize;
    private boolean setupDone;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    /**
     * Until this runs, onLayout leaves the size alone and text changes request no layout.
     */
    public void finishSetup() {
        setupDone = true;
        requestLayout();
    }

    public void setColors(int color) {
        setTextColor(color);
    }

    /** Text colour normal, and pressed. */
    public void setDualColors(int normal, int pressed) {
        setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {pressed, normal}));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (setupDone) requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner area excludes compound padding, so drawables beside the text take room away
        // from it.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (!setupDone || width <= 0 || height <= 0 || text.length() == 0) return;
        TextPaint paint = new TextPaint(getPaint());
        // The 8sp floor converted to pixels for this screen, so it can be compared with size.
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        float size = maxTextSize;
        // getMaxLines gives a negative value when no limit is set; the test below then checks
        // height alone.
        int maxLines = getMaxLines();
        for (; size > min; size--) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding()).build();
            // Takes the first size whose layout fits. If none fits, the loop ends at the first
            // step at or below min: from a 40px start with a 16px floor, that is 16px.
            if (layout.getHeight() <= height && (maxLines < 0 || layout.getLineCount() <= maxLines)) break;
        }
        // Sizing only when the value changed matters, because setTextSize asks for another layout;
        // the next pass reaches the same size and stops there.
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
