package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import wheel.WheelClickListener;
import wheel.WheelScrollListener;
import widgets.AbstractTextAdapter;

/**
 * Stand-in for the kankan android-wheel WheelView (not served by any registry here): shows the
 * adapter's items around the current one. A tap reports the tapped item to the click listeners
 * (g); a drag moves the current item and tells the scroll listeners (h). C(index, animated) is
 * setCurrentItem(index, animated); an animated move is reported as a scroll. While "in hiding"
 * the wheel draws nothing and takes no touches.
 */
public class WheelView extends View {
    private AbstractTextAdapter adapter;
    private int current;
    private boolean cyclic;
    private boolean inHiding;
    private final List<WheelClickListener> clickListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public AbstractTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setViewAdapter(AbstractTextAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        C(index, false);
    }

    public void C(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = ((index % count) + count) % count;
        }
        if (index == current) return;
        // Both scroll callbacks fire back to back inside this call and the item jumps at once,
        // while the kankan wheel animates the move with its scroller and reports the finish only
        // when the animation ends.
        if (animated) for (WheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStarted(this);
        current = index;
        invalidate();
        if (animated) for (WheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollFinished(this);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInHiding(boolean hiding) {
        inHiding = hiding;
        invalidate();
    }

    /** Adds a click listener. */
    public void g(WheelClickListener listener) {
        clickListeners.add(listener);
    }

    /** Adds a scroll listener. */
    public void h(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                adapter == null ? 24 : adapter.getTextSize(), getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        int h = adapter == null ? 0 : adapter.getItemHeight();
        return h > 0 ? h : (int) (textSizePx() * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only plain text, black for the current item and grey for the rest, without the
        // shadows and centre highlight the kankan wheel paints.
        super.onDraw(canvas);
        if (adapter == null || inHiding) return;
        int count = adapter.getCount();
        int itemH = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSizePx());
        int half = (int) (centerY / itemH) + 1;
        for (int k = -half; k <= half; k++) {
            int index = current + k;
            if (cyclic && count > 0) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            CharSequence text = adapter.getItem(index);
            if (text == null) continue;
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            float y = centerY + k * itemH - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || inHiding || adapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                int last = adapter.getCount() - 1;
                if (Math.abs(dy) <= touchSlop) {
                    int tapped = current + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    if (!cyclic && (tapped < 0 || tapped > last)) return true;
                    for (WheelClickListener l : new ArrayList<>(clickListeners)) l.onItemClicked(this, tapped);
                } else {
                    // The item changes only on release, by the whole items the drag covered (a
                    // drag of -130 px with 60 px items rounds to -2, so current moves 2 ahead);
                    // the kankan wheel scrolls while dragging and also flings.
                    int target = current - Math.round(dy / itemHeight());
                    C(cyclic ? target : Math.max(0, Math.min(last, target)), true);
                }
                return true;
        }
        return true;
    }
}
