/*
 * Maps each pair name to an R.anim id. The back* and back_* names share restore and
 * slide_right_out, and the forward* and forward_* names share slide_left_in and disappear: the
 * same pairs the screens pass to overridePendingTransition directly.
 */
package res;

import com.cyvolor.remote_ecp.R;

/** The app's animation ids (R.anim) under the names its screens use. */
public final class AnimIds {
    public static final int backEnter = R.anim.restore;
    public static final int backEnterAnim = R.anim.restore;
    public static final int backExit = R.anim.slide_right_out;
    public static final int backExitAnim = R.anim.slide_right_out;
    public static final int back_enter = R.anim.restore;
    public static final int back_exit = R.anim.slide_right_out;
    public static final int closeEnter = R.anim.restore;
    /**
     * Close exits upward with slide_top_out, while open enters from below with slide_bottom_in.
     */
    public static final int closeExit = R.anim.slide_top_out;
    public static final int forwardEnter = R.anim.slide_left_in;
    public static final int forwardExit = R.anim.disappear;
    public static final int forward_enter = R.anim.slide_left_in;
    public static final int forward_exit = R.anim.disappear;
    public static final int openEnter = R.anim.slide_bottom_in;
    public static final int openExit = R.anim.disappear;
}
