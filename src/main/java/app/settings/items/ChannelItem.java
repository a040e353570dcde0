/*
 * A settings row in the channel layout that shows its localized title in the chanellText view.
 * createView relies on inflateRow for view reuse and group flags, then calls updateBackground.
 * updateBackground in turn calls this class's updateTitleColor, which tints txtTitle according to
 * the enabled flag.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.MyTextView;
import com.cyvolor.remote_ecp.R;

import java.util.ArrayList;

public class ChannelItem extends SettingItem {
    public ChannelItem(int titleId, int height) {
        super(titleId, height);
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ArrayList<SettingItem> items, int position) {
        String title = "";
        convertView = inflateRow(inflater, convertView, items, position);
        int titleId = ((SettingItem) items.get(position)).getTitleId();
        if (titleId != 0) {
            title = convertView.getResources().getString(titleId);
        }
        // If the layout has no chanellText view, binding still succeeds and the title is simply
        // not shown.
        MmcFontTextView txtSubTitle = (MmcFontTextView) convertView.findViewById(R.id.chanellText);
        if (txtSubTitle != null) {
            txtSubTitle.setText(title);
        }
        updateBackground();
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvsettingitem_channel;
    }

    @Override
    protected void updateTitleColor() {
        if (this.view != null) {
            MyTextView txtTitle = (MyTextView) this.view.findViewById(R.id.txtTitle);
            if (txtTitle != null) {
                // Enabled rows get MyButton.DEFAULT_COLOR with -1 as the second argument; disabled
                // rows get -7829368, which is 0xFF888888 (opaque gray), with 0.
                int color;
                int f;
                if (this.enabled) {
                    color = MyButton.DEFAULT_COLOR;
                    f = -1;
                } else {
                    color = -7829368;
                    f = 0;
                }
                txtTitle.setColors(color, f);
            }
        }
    }
}
