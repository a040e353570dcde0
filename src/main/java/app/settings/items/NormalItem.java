/*
 * A plain settings row with a styled title and an arrow image in the normal layout. createView
 * binds the title and applies padding, style and scaled text size on every call. It shows the
 * arrow only when the item has a title, then lets updateBackground refresh the colors through
 * updateTitleColor.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.MyTextView;
import com.cyvolor.remote_ecp.R;

import java.util.ArrayList;

public class NormalItem extends SettingItem {
    public NormalItem(int titleId, int height) {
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
        // Padding, style and size are applied again on every bind. The size is 18 pixels times the
        // item's scale (unit 0 is TypedValue.COMPLEX_UNIT_PX), so with scale 1.5 the text is 27
        // px.
        MyTextView txtTitle = (MyTextView) convertView.findViewById(R.id.txtTitle);
        txtTitle.setPadding(0, 3, 0, 0);
        txtTitle.applyStyle();
        txtTitle.setTextSize(0, 18.0f * this.scale);
        txtTitle.setText(title);
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
        // A title id of 0 hides the arrow with INVISIBLE (4), which keeps its space in the layout;
        // any other title id makes it VISIBLE (0).
        if (titleId == 0) {
            imgArrow.setVisibility(4);
        } else {
            imgArrow.setVisibility(0);
        }
        updateBackground();
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvsettingitem_normal;
    }

    @Override
    protected void updateTitleColor() {
        if (this.view != null) {
            MyTextView txtTitle = (MyTextView) this.view.findViewById(R.id.txtTitle);
            if (txtTitle != null) {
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
