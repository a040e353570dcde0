package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX ConstraintLayout (not served by any registry here). Children are laid out
 * as in a FrameLayout; constraints are not read. A size of 0 ("match constraint") fills the parent.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int n = getChildCount();
        int[] saved = new int[n * 2];
        for (int i = 0; i < n; i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            saved[2 * i] = lp.width;
            saved[2 * i + 1] = lp.height;
            if (lp.width == 0) lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp.height == 0) lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < n; i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            lp.width = saved[2 * i];
            lp.height = saved[2 * i + 1];
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent here, while ConstraintLayout gives them
        // wrap_content in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** ConstraintLayout's child params: margins and size only. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * These are FrameLayout params, so a layout_gravity attribute places the child, which
         * ConstraintLayout's margin params ignore.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
