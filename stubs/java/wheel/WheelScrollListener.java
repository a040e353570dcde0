package wheel;

import kankan.wheel.widget.WheelView;

/** Stand-in for the kankan android-wheel scroll listener: told when a scroll starts and ends. */
public interface WheelScrollListener {
    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
