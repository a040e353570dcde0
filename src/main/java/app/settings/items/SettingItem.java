/*
 * Base class for one row of a settings list. Each item inflates and keeps its own view, and works
 * out whether it starts or ends a visual group from its neighbours' heights. It holds enabled and
 * selected flags, and changing either redraws through updateBackground and then updateTitleColor.
 * Subclasses provide the layout and the binding in createView, calling inflateRow first and
 * updateBackground last.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.R;

import java.util.ArrayList;

public abstract class SettingItem {
    /**
     * Row height; the value -2 marks a separator row, which splits groups and has its background
     * removed.
     */
    private int height;
    private ItemChangeListener listener;
    protected boolean enabled;
    /**
     * Recomputed by inflateRow on every bind, so its value is current only after createView has
     * run.
     */
    protected boolean firstInGroup = false;
    protected boolean selected;
    private int titleId;
    protected boolean lastInGroup = false;
    /**
     * Multiplier that subclasses apply to text sizes; it starts at 1.0 and nothing in this class
     * changes it.
     */
    protected float scale = 1.0f;
    /**
     * Cached row view. It stays null until the first inflateRow call, and before that
     * updateBackground and updateTitleColor do nothing.
     */
    protected View view = null;

    public abstract int getLayoutId();

    public abstract View createView(LayoutInflater layoutInflater, View view, ArrayList<SettingItem> arrayList, int i);

    public SettingItem(int titleId, int height) {
        this.titleId = titleId;
        this.height = height;
        this.enabled = true;
        this.selected = false;
    }

    public int getHeight() {
        return this.height;
    }

    public View getView() {
        return this.view;
    }

    public int getTitleId() {
        return this.titleId;
    }

    public void setListener(ItemChangeListener listener) {
        try {
            this.listener = listener;
        } catch (ListItemException e) {
        }
    }

    /**
     * Does nothing when no listener has been set; otherwise it passes this item to the listener.
     */
    public void notifyChanged() {
        if (this.listener != null) {
            this.listener.onChanged(this);
        }
    }

    /**
     * Inflates the layout only once and returns the cached view on every later call, ignoring
     * convertView. For example, with heights [h, -2, h, h], position 2 is first in its group
     * because position 1 is -2, and position 3 is last because it is the final index.
     */
    protected View inflateRow(LayoutInflater inflater, View convertView, ArrayList<SettingItem> items, int position) {
        boolean firstInGroup = false;
        if (this.view == null) {
            // Inflating with a null parent means no layout parameters are taken from the list, and
            // the cast requires the layout root to be a RelativeLayout.
            this.view = (RelativeLayout) inflater.inflate(getLayoutId(), null);
        }
        int count = items.size();
        // a row starts or ends a group at the list edges or next to a -2 height separator
        if (position == 0) {
            firstInGroup = true;
        } else if (items.get(position - 1).getHeight() == -2) {
            firstInGroup = true;
        }
        boolean lastInGroup = false;
        if (position == count - 1) {
            lastInGroup = true;
        } else if (items.get(position + 1).getHeight() == -2) {
            lastInGroup = true;
        }
        this.firstInGroup = firstInGroup;
        this.lastInGroup = lastInGroup;
        return this.view;
    }

    public void setEnabled(boolean enabled) {
        try {
            this.enabled = enabled;
            updateBackground();
        } catch (ListItemException e) {
        }
    }

    public void setSelected(boolean selected) {
        try {
            this.selected = selected;
            updateBackground();
        } catch (ListItemException e) {
        }
    }

    /**
     * Colors are refreshed before the background check, so a separator row still gets its title
     * tinted.
     */
    protected void updateBackground() {
        if (this.view == null) {
            return;
        }
        updateTitleColor();
        RelativeLayout rl = (RelativeLayout) this.view.findViewById(R.id.rl);
        // Only separator rows (height -2) lose their rl background; other rows keep whatever
        // background the layout gives them.
        if (rl != null && this.height == -2) {
            rl.setBackgroundDrawable(null);
        }
    }

    /**
     * Enabled titles use MyButton.DEFAULT_COLOR with -1; disabled ones use opaque gray 0xFF888888
     * (-7829368) with 0. A layout without txtTitle is skipped.
     */
    protected void updateTitleColor() {
        try {
            if (this.view != null) {
                MmcFontTextView title = (MmcFontTextView) this.view.findViewById(R.id.txtTitle);
                if (title != null) {
                    int color;
                    int f;
                    if (this.enabled) {
                        color = MyButton.DEFAULT_COLOR;
                        f = -1;
                    } else {
                        color = -7829368;
                        f = 0;
                    }
                    title.setColors(color, f);
                    return;
                }
                return;
            }
        } catch (ListItemException e) {
        }
    }
}
