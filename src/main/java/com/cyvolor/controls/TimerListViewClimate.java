/*
 * A ListView whose leading rows can be dragged sideways to scroll an inner item view, reporting a
 * switch toggle or an opened slide to a listener. dispatchTouchEvent records the down point, picks
 * the touched row's timerlist_item view, and decides on each move whether the gesture is a slide.
 * onTouchEvent then moves that view and cancels the list's own handling. Releasing the finger
 * starts a Scroller animation back to zero, which computeScroll applies frame by frame. setAdapter
 * wraps the adapter in SlideAdapter, which fills slideWidth and slideHeight and reads
 * switchStates. A listener must be set through setSwitchChange before any drag passes slideWidth.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import app.schedule.RemoteSettings;
import com.cyvolor.remote_ecp.R;

public class TimerListViewClimate extends ListView {
	/**
	 * Coordinates of the last ACTION_DOWN. lastX is then updated on every slide event so that each
	 * move scrolls by the step since the previous event.
	 */
	private int downX;
	private int downY;
	private int lastX;
	private int touchSlop;

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	/**
	 * Set in dispatchTouchEvent on each move, and it decides whether onTouchEvent treats the event
	 * as a slide.
	 */
	private boolean sliding = false;
	/**
	 * -1 means no row; otherwise this is the adapter position under the down point.
	 */
	private int touchedPosition;
	private int openedPosition;

	SlideMenuLayout slideMenu;

	private View pendingView;
	private View slideView;

	SwitchListener switchListener;

	/**
	 * Each flag allows one listener call per gesture and is cleared on up or cancel.
	 */
	private boolean switchNotified = false;
	private boolean slideNotified = false;

	private boolean slideEnabled = true;

	int slideWidth;
	int slideHeight;

	Context context;

	/**
	 * Indexed by row position; both init branches produce eight false entries, so positions 0 to 7
	 * are valid.
	 */
	boolean[] switchStates;

	public TimerListViewClimate(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	private void scrollBack() {
		int startX;
		if (Integer.parseInt("0") != 0) {
			startX = 1;
		} else {
			startX = slideView.getScrollX();
		}

		int startY = slideView.getScrollY();

		// A 1 ms scroll back to the origin; computeScroll applies it on the next draw.
		scroller.startScroll(startX, startY, 0 - startX, 0 - startY, 1);
		invalidate();
	}


	private void cancelEvent(MotionEvent event) {
		MotionEvent e;

		if (Integer.parseInt("0") != 0) {
			e = null;
		} else {
			e = MotionEvent.obtain(event);
			// Copies the event and sets its action to ACTION_CANCEL (3) with the same pointer
			// index. This makes ListView drop its own press or scroll tracking while a row slides.
			e.setAction((event.getActionIndex() << MotionEvent.ACTION_POINTER_ID_SHIFT) | 3);
		}

		super.onTouchEvent(e);
	}

	private void init(Context c) {
		context = c;
		ViewConfiguration configuration = ViewConfiguration.get(c);

		touchSlop = configuration.getScaledTouchSlop();
		scroller = new Scroller(c);
		velocityTracker = VelocityTracker.obtain();
		touchedPosition = -1;
		openedPosition = touchedPosition;
		pendingView = null;

		slideEnabled = true;
		boolean[] bools;

		if (RemoteSettings.notifyEnabled) {
			bools = new boolean[8];
			bools[0] = false;
			bools[1] = false;
			bools[2] = false;
			bools[3] = false;
			bools[4] = false;
			bools[5] = false;
		} else {
			bools = new boolean[8];
			bools[0] = false;
			bools[1] = false;
			bools[2] = false;
			bools[3] = false;
			bools[4] = false;
			bools[5] = false;
			bools[6] = false;
			bools[7] = false;
		}

		switchStates = bools;
	}

	private void closeSlide() {
		// Animates the row back to zero over 1000 ms and forgets the touched row.
		smoothScrollTo(0, 0, 1000);
		this.touchedPosition = -1;
		this.openedPosition = this.touchedPosition;
		this.pendingView = null;
	}

	private void smoothScrollTo(int destX, int destY, int duration) {
		int startX = slideView.getScrollX();
		int startY = slideView.getScrollY();
		scroller.startScroll(startX, startY, destX - startX, destY - startY, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; while the scroller is active, it moves slideView and schedules
		// another frame.
		if (scroller.computeScrollOffset()) {
			slideView.scrollTo(Integer.parseInt("0") != 0 ? 1
					: scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = (int) ev.getX();
			this.downY = (int) ev.getY();
			this.lastX = this.downX;
			this.sliding = false;

			if (this.pendingView == null) {
				// pointToPosition returns -1 when the point is over no row, and such a touch is
				// passed straight to the list.
				this.touchedPosition = pointToPosition(this.downX, this.downY);

				if (this.touchedPosition == -1)
					return super.dispatchTouchEvent(ev);

				if (this.slideView != null && this.slideView.getScrollX() != 0) {

					this.slideView.scrollTo(0, 0);
					scrollBack();
				}

				// getChildAt counts only visible children, so the adapter position is offset by
				// the first visible one. For example, position 12 with first visible 10 gives
				// child 2.
				int prefletIndex = touchedPosition - getFirstVisiblePosition();

				this.slideView = getChildAt(prefletIndex).findViewById(
						R.id.timerlist_item);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			int dx = (int) (ev.getX()) - downX;
			int dy = (int) (ev.getY()) - downY;
			if (this.slideView != null) {
				// A drag counts as a slide when it is mostly horizontal, beyond touch slop, and a
				// row has set slideWidth. For example, with slop 16, dx 30 and dy 10 qualify. It
				// also counts when the view rests partway between 0 and slideWidth.
				if ((Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > this.touchSlop && this.slideWidth != 0)
						|| (this.slideView.getScrollX() != 0 && this.slideView
								.getScrollX() != this.slideWidth))
					this.sliding = true;
				else
					this.sliding = false;
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	public void setSwitchState(int position, boolean checked) {
		try {
			switchStates[position] = checked;
		} catch (ControlFailureException e) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			this.velocityTracker.recycle();
			super.onDetachedFromWindow();
			return;
		} catch (ControlFailureException e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.sliding) {

			// Only the first 5 or 7 rows slide, the same rows for which SlideAdapter shows the
			// menu.
			if (this.touchedPosition != -1
					&& this.touchedPosition < (RemoteSettings.notifyEnabled ? 5 : 7)) {
				// slide.

				this.velocityTracker.addMovement(ev);
				int x = (int) (ev.getX());

				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					cancelEvent(ev);

					if (!slideEnabled)
						break;

					int position = pointToPosition((int) ev.getX(), (int) ev.getY());
					if (pendingView != null && this.touchedPosition != position) {
						closeSlide();
						break;
					}
					// Moving the finger left gives a positive dx, which increases scrollX and
					// pushes the content left.
					int dx = lastX - x;
					int scrollX = slideView.getScrollX() + dx;
					// Up to slideWidth the view follows the finger one to one. Between 1× and 1.5×
					// it moves at a third of the speed and notifies once, and beyond 1.5× it
					// stops. With slideWidth 200, a scrollX of 250 moves by dx/3 and toggles the
					// switch, while 310 does not move.
					if (Math.abs(scrollX) > Math.abs(slideWidth)) {
						if (scrollX >= 0) {
							if (Math.abs(scrollX) > Math.abs(slideWidth)
									&& Math.abs(scrollX) <= Math.abs(slideWidth * 1.5)) {
								slideView.scrollBy(dx / 3, 0);
								if (!this.switchNotified) {

									// Flips this row's stored state and reports the new value with
									// the position.
									switchStates[this.touchedPosition] = !this.switchStates[this.touchedPosition];

									this.switchListener.onSwitchChanged(
											switchStates[this.touchedPosition],
											this.touchedPosition);

									this.switchNotified = true;
								}
							}
						} else {
							if (Math.abs(scrollX) > Math.abs(slideWidth)
									&& Math.abs(scrollX) <= Math.abs(slideWidth * 1.5)) {
								slideView.scrollBy(dx / 3, 0);
								if (!this.slideNotified) {

									// A drag past the width in the negative direction reports an
									// opened slide instead of a switch toggle.
									this.switchListener
									.onSlideOpened(this.touchedPosition);

									this.slideNotified = true;
								}
							}
						}
					} else {
						slideView.scrollBy(dx, 0);
					}

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Resets the flags so the next gesture can notify again, then animates the row
					// back.
					this.sliding = false;
					this.velocityTracker.computeCurrentVelocity(1000);
					this.switchNotified = false;
					this.slideNotified = false;
					this.closeSlide();

					this.velocityTracker.clear();
					break;
				}
				this.lastX = x;
				return true;
			}
		}
		if (openedPosition != -1) {
			cancelEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				closeSlide();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		try {
			super.setAdapter(new SlideAdapter(this, adapter));
			return;
		} catch (ControlFailureException e) {
		}
	}

	public void setSlideEnable(boolean enable) {
		try {
			this.slideEnabled = enable;
			return;
		} catch (ControlFailureException e) {
		}
	}

	public void setSwitchChange(SwitchListener listener) {
		try {
			this.switchListener = listener;
			return;
		} catch (ControlFailureException e) {
		}
	}

	/**
	 * Receives the toggled state with its row, or the row whose slide opened.
	 */
	public interface SwitchListener {
		public abstract void onSwitchChanged(boolean state, int index);

		public abstract void onSlideOpened(int openPosition);
	}
}
