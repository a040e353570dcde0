package wheel;

import kankan.wheel.widget.WheelView;

/** Stand-in for the kankan android-wheel click listener: told the index of a tapped item. */
public interface WheelClickListener {
    void onItemClicked(WheelView wheel, int index);
}
