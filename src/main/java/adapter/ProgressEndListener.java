/*
 * Ends a light's countdown when the shared progress animator finishes, either after 30 seconds or
 * through cancel(): any light still in state 2 drops to state 1 with its off drawable and a zeroed
 * ring. The overlay at that light's recorded index is removed, and both pending auto-off messages
 * are cleared.
 */
package adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cyvolor.remote_ecp.R;

import app.icon.ColorStateListCache;

class ProgressEndListener extends AnimatorListenerAdapter {
    final CarStatusScreen screen;
    ProgressEndListener(final CarStatusScreen v) {
        this.screen = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (CarStatusScreen.headlightState == 2) {
            CarStatusScreen.headlightState = 1;
            this.screen.headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(this.screen.activity, R.drawable.ic_headlight_off));
            this.screen.headlightProgress.setProgress(0);
            // Removes one view by the index stored in the last rebuild; the remaining children
            // shift down by one.
            this.screen.removeCarViewAt(CarStatusScreen.headlightStartIndex);
            this.screen.refreshHandler.removeMessages(2);
            this.screen.refreshHandler.removeMessages(3);
        }
        if (CarStatusScreen.positionLightState == 2) {
            CarStatusScreen.positionLightState = 1;
            this.screen.positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(this.screen.activity, R.drawable.ic_positionlight_off));
            this.screen.positionProgress.setProgress(0);
            // If the headlight branch above also ran, its removal has already shifted the
            // children, so this index now points one view further along.
            this.screen.removeCarViewAt(CarStatusScreen.parkingStartIndex);
            this.screen.refreshHandler.removeMessages(2);
            this.screen.refreshHandler.removeMessages(3);
        }
    }
}
