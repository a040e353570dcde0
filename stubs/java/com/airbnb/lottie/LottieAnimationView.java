package com.airbnb.lottie;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Airbnb Lottie's LottieAnimationView (its AAR needs AppCompat, which no registry here
 * serves): an ImageView that plays its drawable when that drawable is animatable.
 * l() plays, d() cancels (the names the app's callers use).
 */
public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        // Reads no lottie_ attributes from the XML, so nothing loads or autoplays from layout,
        // unlike Lottie's view, which reads them here.
        super(context, attrs);
    }

    /** Plays the animation. */
    public void l() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) ((Animatable) d).start();
    }

    /** Cancels the animation. */
    public void d() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) ((Animatable) d).stop();
    }
}
