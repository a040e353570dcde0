/*
 * Plain TextView whose setColors overloads set one colour, or a ColorStateList with a pressed and
 * a default colour.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view. Its colour calls take one colour, or a normal and a pressed colour.
 */
public class MmcFontTextView extends TextView {
    public MmcFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int color) {
        setTextColor(color);
    }

    public void setColors(int normal, int pressed) {
        // The pressed set comes first because the first matching state set wins, and the empty set
        // matches every state.
        setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {pressed, normal}));
    }

    /**
     * Forwards to setColors(normal, pressed), as setFontColors does.
     */
    public void setTextColors(int normal, int pressed) {
        setColors(normal, pressed);
    }

    public void setFontColors(int normal, int pressed) {
        setColors(normal, pressed);
    }
}
