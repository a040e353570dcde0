/*
 * Draws a circular progress ring. The constructor loads two gradient colors, setProgress stores a
 * value and requests a redraw, and onDraw passes half the view width to drawRing, which strokes an
 * arc covering progress out of max of a full turn.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.u0_2;

import strings.StringPool;

public class CircleProgressBar extends View {

    Paint paint = new Paint();

    private int max = 1000;

    private int progress = 0;

    /**
     * Set in the field initializer, which runs after super, so getResources() is usable here; at
     * density 2.0 this gives 10px.
     */
    private int strokeWidth = dpToPx(5);

    private float sweepAngle;

    private int[] colors;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] gradientColors = new int[2];
        int key = StringPool.key();
        gradientColors[0] = Color.parseColor(StringPool.decode(-9, key * 4 % key != 0 ? u0_2.b("", 70) : ""));
        int key2 = StringPool.key();
        gradientColors[1] = Color.parseColor(StringPool.decode(3, key2 * 5 % key2 != 0 ? u0_2.b("", 34) : ""));
        colors = gradientColors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // parseInt("0") is 0, so each guard takes its second branch. Half the width is used for
        // both center coordinates, so a 200px view with a 10px stroke gets center 100 and radius
        // 95, which keeps the stroke inside the bounds.
        int realRadius = Integer.parseInt("0") != 0 ? 1 : getWidth() / 2;
        drawRing(canvas, realRadius, (Integer.parseInt("0") != 0 ? realRadius : realRadius - strokeWidth / 2));
    }

    /**
     * Dip transform to screen pixel
     *
     * @param dp value in dip
     * @return The number of pixels corresponding to the dip value
     */
    int dpToPx(final float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 5dp at
        // density 1.5 gives 8px.
        return (int) ((dp * (Integer.parseInt("0") != 0 ? 1 : getResources().getDisplayMetrics().density)) + 0.5f);
    }

    /**
     * Set the current progress and redraw
     * @param progress current progress value
     */
    public void setProgress(int progress) {
        // Not clamped; a value above max sweeps 360 degrees or more, which drawArc renders as a
        // full ring.
        this.progress = progress;
        invalidate();
    }

    private void drawRing(Canvas canvas, int cx, int radius) {
        if (Integer.parseInt("0") == 0) {
            paint.setShader(null);
        }
        paint.setAntiAlias(Integer.parseInt("0") == 0);
        paint.setDither(Integer.parseInt("0") == 0);
        paint.setStrokeWidth(Integer.parseInt("0") != 0 ? 1 : strokeWidth);
        paint.setStyle(Integer.parseInt("0") != 0 ? null : Paint.Style.STROKE);
        RectF rectF = new RectF(cx - radius, cx - radius, cx + radius,
                cx + radius);
        Shader mShader = new LinearGradient(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth,
                getMeasuredHeight() - strokeWidth, colors, null, Shader.TileMode.MIRROR);

        paint.setShader(Integer.parseInt("0") != 0 ? null : mShader);
        // With max 1000, progress 250 gives 250*360/1000 = 90 degrees; float math keeps fractional
        // angles.
        sweepAngle = 1.0f * (Integer.parseInt("0") != 0 ? 1 : ((Integer.parseInt("0") != 0 ? 1 : progress * (Integer.parseInt("0") != 0 ? 1.0f : 360f)) / (Integer.parseInt("0") != 0 ? 1 : max)));
        // Starts at -90, which is twelve o'clock, and sweeps clockwise without joining the center.
        canvas.drawArc(rectF, (Integer.parseInt("0") != 0 ? 1 : -90), (Integer.parseInt("0") != 0 ? 1 : sweepAngle), Integer.parseInt("0") != 0, paint);
    }
}
