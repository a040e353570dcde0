/*
 * Extends ListView so a row below position 5, or 7 when notifications are off, can be dragged
 * sideways: pulling it left past the slide width flips that row's checked flag and calls
 * onToggled, pulling it right past it calls onOpened, and on release the row scrolls back.
 * dispatchTouchEvent records the touched row and decides on each move whether the gesture is a
 * horizontal swipe; onTouchEvent then moves that row's timerlist_item view and cancels the list's
 * own handling. Animation runs through a Scroller that computeScroll applies to the same view.
 * setAdapter wraps the adapter in AdapterWrapper, which supplies the slide size the swipe logic
 * needs.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import app.schedule.RemoteSettings;

import com.cyvolor.remote_ecp.R;

/**
 * ListView whose items can be slid horizontally to toggle or open them.
 */
public class TimerListView extends ListView {
    // Slide
    int slideWidth;

    /**
     * slideWidth and slideHeight come from the last row AdapterWrapper built; a slideWidth of 0
     * blocks swipe detection in dispatchTouchEvent.
     */
    int slideHeight;

    // change listener
    SwitchChangeListener switchListener;

    // change flag
    boolean[] checkedStates;

    // check flag
    private boolean toggleNotified = false;

    // open flag
    private boolean openNotified = false;

    // slide enable flag
    private boolean slideEnabled = true;

    // item layout
    SlideMenuLayout itemView;

    // context
    Context context;

    // scroller
    private Scroller scroller;

    // velocityTracker
    private VelocityTracker velocityTracker;

    // last selected position
    private int touchedPosition;

    // now selected view
    private View touchedView;

    /**
     * When not INVALID_POSITION, onTouchEvent cancels the list's handling of non-swipe touches and
     * resets on ACTION_UP.
     */
    private int activePosition;

    // pending view
    private View pendingView;

    /**
     * Finger position at ACTION_DOWN, the origin for the swipe test in dispatchTouchEvent.
     */
    private int downX;

    private int downY;

    /**
     * X of the previous handled event, so each move scrolls the row by that event's own step.
     */
    private int lastX;

    /**
     * Written by dispatchTouchEvent on each down and move, then read by onTouchEvent for the same
     * event.
     */
    private boolean isSwiping;

    // ViewConfiguration
    private int touchSlop;

    public TimerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void animateBack() {
        int scrollX;
        int scrollY;
        int dx;
        int dy;
        scrollX = touchedView.getScrollX();
        scrollY = touchedView.getScrollY();
        // The Scroller takes a start and a distance, so the distance back to 0,0 is the negated
        // current scroll; the 1 ms run finishes on the next draw.
        dx = 0 - scrollX;
        dy = 0 - scrollY;

        scroller.startScroll(scrollX, scrollY, dx, dy, 1);

        // refresh View
        invalidate();
    }

    /**
     * Hands ListView a copy of the event turned into ACTION_CANCEL, keeping the pointer index
     * bits, so the list drops its own scroll or press while the row is dragged.
     */
    private void cancelTouch(MotionEvent event) {
        MotionEvent e = MotionEvent.obtain(event);
        e.setAction(MotionEvent.ACTION_CANCEL
                | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        super.onTouchEvent(e);
    }

    private void init(Context context) {
        ViewConfiguration configuration;
        Scroller scr;
        VelocityTracker vt;

        this.context = context;

        configuration = ViewConfiguration.get(context);
        // touchSlop is the platform's minimum move in pixels before a drag counts as a swipe.
        touchSlop = configuration.getScaledTouchSlop();
        scr = new Scroller(context);
        scroller = scr;
        vt = VelocityTracker.obtain();
        velocityTracker = vt;
        // -1 is AdapterView.INVALID_POSITION, meaning no row is touched.
        touchedPosition = -1;
        activePosition = touchedPosition;
        pendingView = null;
        slideEnabled = true;

        setCheckFlags();
    }

    private void reset() {
        int scrollX;
        int scrollY;
        scrollX = 0;
        scrollY = 0;
        // Animates touchedView back to rest over 1000 ms; touchedView is read, so a row must have
        // been touched first.
        smoothScrollTo(scrollX, scrollY, 1000);

        // initial item id
        touchedPosition = -1;
        activePosition = touchedPosition;
        pendingView = null;
    }

    /**
     * Holds one flag for each of the list's 8 rows. Only rows below 5 or 7 can slide, so swipe
     * indexes stay in range. All flags start unchecked.
     */
    private void setCheckFlags() {
        boolean[] checkFlag = null;

        if (RemoteSettings.notifyEnabled) {
            checkFlag = new boolean[8];
            checkFlag[0] = false;
            checkFlag[1] = false;
            checkFlag[2] = false;
            checkFlag[3] = false;
            checkFlag[4] = false;
            checkFlag[5] = false;
        } else {
            checkFlag = new boolean[8];
            checkFlag[0] = false;
            checkFlag[1] = false;
            checkFlag[2] = false;
            checkFlag[3] = false;
            checkFlag[4] = false;
            checkFlag[5] = false;
            checkFlag[6] = false;
            checkFlag[7] = false;
        }

        this.checkedStates = checkFlag;
    }

    private void smoothScrollTo(int destX, int destY, int duration) {
        int scrollX;
        int scrollY;
        int dx;
        int dy;

        scrollX = touchedView.getScrollX();
        scrollY = touchedView.getScrollY();
        // Example: scrollX 120 with destX 0 gives dx -120, so the row moves 120 pixels right over
        // the duration.
        dx = destX - scrollX;
        dy = destY - scrollY;

        scroller.startScroll(scrollX, scrollY, dx, dy, duration);

        // refresh View
        invalidate();
    }

    /**
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        // Called while drawing; while the Scroller runs it moves touchedView to the current
        // offset, and postInvalidate requests another frame until the run ends.
        if (scroller.computeScrollOffset()) {
            touchedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x;
        int y;
        int itemDX;
        int itemDY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                y = (int) event.getY();
                downX = x;
                downY = y;
                lastX = downX;
                isSwiping = false;

                // While a pending view is set, the row touched earlier stays the target.
                if (pendingView == null) {
                    touchedPosition = pointToPosition(downX, downY);

                    // Touches outside any row go to the list without changing touchedView.
                    if (touchedPosition == AdapterView.INVALID_POSITION) {
                        return super.dispatchTouchEvent(event);
                    }

                    // A row left slid from an earlier gesture is put back before a new row is
                    // picked.
                    if ((touchedView != null) && (touchedView.getScrollX() != 0)) {
                        touchedView.scrollTo(0, 0);
                        animateBack();
                    }

                    // getChildAt counts only visible children, so the position is shifted:
                    // touching position 6 with position 4 at the top gives child 2.
                    touchedView = getChildAt(touchedPosition
                            - this.getFirstVisiblePosition()).findViewById(R.id.timerlist_item);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                itemDX = (int) event.getX() - downX;
                itemDY = (int) event.getY() - downY;

                if (touchedView != null) {
                    // A swipe needs mostly horizontal motion past touchSlop and a known slide
                    // width: dx 30, dy 10 with touchSlop 8 starts one.
                    if ((Math.abs(itemDX) > Math.abs(itemDY))
                            && (Math.abs(itemDX) > touchSlop) && (slideWidth != 0)) {
                        isSwiping = true;
                    } else {
                        // A row caught part way, neither at rest nor at slideWidth, keeps the
                        // swipe going even for a small or vertical move.
                        if ((touchedView.getScrollX() != 0)
                                && (touchedView.getScrollX() != slideWidth)) {
                            isSwiping = true;
                        } else {
                            isSwiping = false;
                        }
                    }
                }
                break;
        }

        // super.dispatchTouchEvent passes the event on, and onTouchEvent then acts on isSwiping.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the flag is stored; a row shows it when AdapterWrapper.getView next binds that
     * position. position must be below 8, the array's length.
     */
    public void setChecked(int position, boolean isCheck) {
        try {
            this.checkedStates[position] = isCheck;
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Returns the tracker obtained in init to the system pool.
            velocityTracker.recycle();
            super.onDetachedFromWindow();
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX;
        int deltaX;
        int dx;
        int touchPos;

        // Swipes are handled only on rows below 5, or 7 when notifications are off, the rows
        // AdapterWrapper gives a visible menu.
        if (isSwiping && (touchedPosition != AdapterView.INVALID_POSITION)
                && (touchedPosition < (RemoteSettings.notifyEnabled ? 5 : 7))) {
            velocityTracker.addMovement(event);
            touchX = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // cancel ListView's TouchEvent
                    cancelTouch(event);

                    if (slideEnabled) {
                        touchPos = pointToPosition((int) event.getX(),
                                (int) event.getY());

                        // if not same id, reset Touch event
                        if ((pendingView != null)
                                && (touchedPosition != touchPos)) {
                            reset();
                            break;
                        }

                        // move left
                        deltaX = lastX - touchX;
                        dx = deltaX + touchedView.getScrollX();
                        // dx of 0 or more means the row is pulled left. With slideWidth 200: dx
                        // 150 follows the finger, dx 250 moves a third of the step and toggles, dx
                        // above 300 does not move.
                        if (dx >= 0) {
                            if (Math.abs(dx) > Math.abs(slideWidth)) {
                                if (Math.abs(dx) > Math.abs(slideWidth)) {
                                    if (Math.abs(dx) > Math
                                            .abs(slideWidth * 1.5)) {
                                        break;
                                    }
                                }
                                // can pull
                                touchedView.scrollBy(deltaX / 3, 0);
                                // The toggle fires once per gesture because the flag is cleared
                                // only on ACTION_UP or ACTION_CANCEL. It requires setSwitchChange
                                // to have been called.
                                if (!toggleNotified) {
                                    checkedStates[touchedPosition] = !checkedStates[touchedPosition];

                                    switchListener.onToggled(
                                            checkedStates[touchedPosition],
                                            touchedPosition);
                                    toggleNotified = true;
                                }
                            } else {
                                touchedView.scrollBy(deltaX, 0);
                            }
                        } else {
                            // Negative dx means the row is pulled right; the same 1x and 1.5x
                            // limits apply, and passing slideWidth fires onOpened once per
                            // gesture.
                            if (Math.abs(dx) > Math.abs(slideWidth)) {
                                if (Math.abs(dx) > Math.abs(slideWidth)) {
                                    if (Math.abs(dx) > Math
                                            .abs(slideWidth * 1.5)) {
                                        break;
                                    }
                                }

                                touchedView.scrollBy(deltaX / 3, 0);
                                if (!openNotified) {
                                    switchListener
                                            .onOpened(touchedPosition);
                                    openNotified = true;
                                }
                            } else {
                                touchedView.scrollBy(deltaX, 0);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture clears both once-per-gesture flags and animates the row
                    // back over a second.
                    isSwiping = false;

                    // Velocity is computed in pixels per second, and the tracker is cleared for
                    // the next gesture.
                    velocityTracker.computeCurrentVelocity(1000);
                    toggleNotified = false;
                    openNotified = false;
                    reset();
                    velocityTracker.clear();
                    break;
            }
            // Recorded after every handled event, including moves that stopped early at a limit.
            lastX = touchX;
            return true;
        }

        // activePosition marks a row that keeps the list from handling touches until release
        // resets it.
        if (activePosition != AdapterView.INVALID_POSITION) {
            cancelTouch(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                reset();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        try {
            // ListView keeps the wrapper, so getAdapter returns it rather than the adapter passed
            // in.
            super.setAdapter(new AdapterWrapper(this, adapter));
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    /**
     * When disabled, swipe moves still cancel the list's handling, but the row does not move.
     */
    public void setSlideEnable(boolean isEnable) {
        try {
            this.slideEnabled = isEnable;
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    /**
     * Must be set before a row is dragged past slideWidth, because onTouchEvent then calls the
     * listener directly.
     */
    public void setSwitchChange(SwitchChangeListener l) {
        try {
            this.switchListener = l;
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    /**
     * Receives the results of horizontal drags: onToggled with a row's new checked flag after a
     * left pull, onOpened after a right pull.
     */
    public interface SwitchChangeListener {

        /**
         * @param isChecked
         * @param position
         */
        public abstract void onToggled(boolean isChecked, int position);

        /**
         * @param position
         */
        public abstract void onOpened(int position);

    }

}
