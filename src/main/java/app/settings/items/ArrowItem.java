/*
 * A settings row that shows a localized title with a trailing arrow image, whose drawable depends
 * on the device language. createView first lets SettingItem.inflateRow reuse or inflate the row
 * and set its group flags. It then fills the title, refreshes colors through updateBackground and
 * last picks the arrow resource, so the title is set even when the arrow is missing.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.u1;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.R;

import java.util.ArrayList;
import java.util.Locale;

public class ArrowItem extends SettingItem {
    public ArrowItem(int titleId, int height) {
        super(titleId, height);
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ArrayList<SettingItem> items, int position) {
        // An item whose title id is 0 shows an empty string, so a row without a string resource
        // still renders.
        String title = "";
        convertView = inflateRow(inflater, convertView, items, position);
        int titleId = ((SettingItem) items.get(position)).getTitleId();
        if (titleId != 0) {
            title = convertView.getResources().getString(titleId);
        }
        ((MmcFontTextView) convertView.findViewById(R.id.txtTitle)).setText(title);
        updateBackground();
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
        // A layout without an imgArrow view returns here, with only the title and colors applied.
        if (imgArrow == null) {
            return convertView;
        }
        int resId;
        // Only a trimmed language equal to the Helper.decode result selects ic_right_indicate_ar;
        // any other language, or none, uses right_indicate.
        if (Locale.getDefault().getLanguage() != null) {
            String language = Locale.getDefault().getLanguage().trim();
            int seed = Helper.randomIndex();
            if (language.equals(Helper.decode(51, seed * 3 % seed != 0 ? u1.b("\ud83c\udf00", 33) : "rf"))) {
                resId = R.drawable.ic_right_indicate_ar;
            } else {
                resId = R.drawable.right_indicate;
            }
        } else {
            resId = R.drawable.right_indicate;
        }
        imgArrow.setBackgroundResource(resId);
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvsettingitem_car;
    }

    @Override
    protected void updateTitleColor() {
        try {
            if (this.view != null) {
                MmcFontTextView title = (MmcFontTextView) this.view.findViewById(R.id.txtTitle);
            }
        } catch (ItemException e) {
        }
    }
}
