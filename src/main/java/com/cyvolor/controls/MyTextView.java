/*
 * Inherits the colour setters of MmcFontTextView; the row style only applies once applyStyle is
 * called.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Title text of a settings row: applyStyle() makes it one line, ellipsized at the end and
 * centred vertically.
 */
public class MyTextView extends MmcFontTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStyle() {
        // Single-line mode is set so that the end ellipsis cuts off a title that is too long.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
