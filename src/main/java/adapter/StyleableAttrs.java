/*
 * Holds one constant that refers to the same int array as R.styleable.MyButtonAttrs, not a copy of
 * it.
 */
package adapter;

import com.cyvolor.remote_ecp.R;

/** The app's styleable attribute sets (R.styleable) under the names its controls use. */
public final class StyleableAttrs {
    public static final int[] MyButtonAttrs = R.styleable.MyButtonAttrs;
}
