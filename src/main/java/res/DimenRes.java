/*
 * Each name maps to the R.dimen of the same name, except modeButtonMargin, which uses dp_2.
 * Changing a dimension resource changes it for every screen using that name.
 */
package res;

import com.cyvolor.remote_ecp.R;

/** The app's dimensions (R.dimen) under the names its screens use. */
public final class DimenRes {
    /**
     * Kept in snake case like its R.dimen name, unlike the other names.
     */
    public static final int blue_bar_top_margin = R.dimen.blue_bar_top_margin;
    public static final int contentTopMargin = R.dimen.contentTopMargin;
    public static final int headerTopMargin = R.dimen.headerTopMargin;
    public static final int headerTopMarginLarge = R.dimen.headerTopMarginLarge;
    public static final int messageTopMargin = R.dimen.messageTopMargin;
    public static final int modeButtonMargin = R.dimen.dp_2;
    public static final int photoBottomMargin = R.dimen.photoBottomMargin;
    public static final int photoDesignHeight = R.dimen.photoDesignHeight;
    public static final int photoTopMargin = R.dimen.photoTopMargin;
    public static final int toolbarTopMargin = R.dimen.toolbarTopMargin;
}
