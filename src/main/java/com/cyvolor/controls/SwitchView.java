/*
 * Draws a rounded track with a white thumb whose colour and side follow the opened flag. Both a
 * click and setOpened change the flag and redraw; the getters return it unchanged.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click flips it, then the click listener runs and reads the new state.
 * isOpened(), isOn() and c() all give that state.
 */
public class SwitchView extends View {
    private boolean opened;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so taps reach performClick.
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isOn() {
        return opened;
    }

    public boolean c() {
        return opened;
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick runs the listener, so the listener reads the
        // new state.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), r = h / 2;
        // A disabled switch is drawn grey whatever its state.
        paint.setColor(!isEnabled() ? Color.LTGRAY : opened ? 0xff4cd964 : 0xffcccccc);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // With w=50 and h=30, r is 15: the thumb centre is at x=15 when off and x=35 when on, with
        // radius 13.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
