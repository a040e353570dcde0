/*
 * A settings row showing a title with either an on/off switch or an arrow, chosen by the item's
 * mode. createView reuses or inflates the row through inflateRow and hides the title and switch
 * for -2 separator rows. Otherwise it fills the title and sets up the switch and arrow for the
 * mode. A tap on the switch reads its state and forwards it to the CheckListener, and setOpened
 * pushes state the other way. Mode is read only while binding, so setMode must be called before
 * createView to take effect.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.u1;

import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.util.ArrayList;
import java.util.Locale;

public class SwitchItem extends SettingItem {
    private CheckListener checkListener;
    /**
     * Desired switch state; it is applied when the row is bound and, in mode 0, right away by
     * setOpened.
     */
    boolean opened;
    /**
     * Mode 0 shows a live switch, mode 1 shows an arrow and hides the switch, and any other value
     * shows the switch without an arrow; mode 2 also disables it.
     */
    int mode = 0;
    /**
     * Set on each createView call; setOpened pushes state into it only once it is non-null.
     */
    SwitchView switchView = null;

    public SwitchItem(int titleId, int height) {
        super(titleId, height);
        this.opened = false;
    }

    private void dispatchCheck(boolean isCheck) {
        if (this.checkListener != null) {
            this.checkListener.onCheckChanged(isCheck);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ArrayList<SettingItem> items, int position) {
        convertView = inflateRow(inflater, convertView, items, position);
        View btnSwitch = convertView.findViewById(R.id.btnCheck);
        this.switchView = (SwitchView) btnSwitch;
        MmcFontTextView txtTitle = (MmcFontTextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.cellrightindication);
        SettingItem settingItem = (SettingItem) items.get(position);
        // A separator row hides its title and switch (GONE, 8) and keeps a minimum height of 30
        // scaled by iMobile_AppGlobalVar.scaleByDensity.
        if (settingItem.getHeight() == -2) {
            txtTitle.setVisibility(8);
            switchView.setVisibility(8);
            convertView.setMinimumHeight((int) iMobile_AppGlobalVar.scaleByDensity(30.0f));
        } else {
            int titleId = settingItem.getTitleId();
            String title = convertView.getResources().getString(titleId);
            // When the bIS7inches flag is set, newlines in the title are replaced by spaces so the
            // title is not split across lines.
            if (iMobile_AppGlobalVar.bIS7inches) {
                title = title.replace("\n", " ");
            }
            txtTitle.setText(title);
            txtTitle.setVisibility(0);
            if (this.mode == 0) {
                imgArrow.setVisibility(4);
                switchView.setOpened(this.opened);
                // The switch stays disabled while RemoteSettings.firstRun is true, and is enabled
                // again on the next bind once the flag is cleared.
                if (RemoteSettings.firstRun) {
                    switchView.setEnabled(false);
                } else {
                    switchView.setEnabled(true);
                }
                switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the switch's state at the moment of the click, so the listener
                        // gets the value shown on screen.
                        boolean isOpen = false;
                        if (SwitchItem.this.switchView.isOpened()) {
                            isOpen = true;
                        }
                        SwitchItem.this.dispatchCheck(isOpen);
                    }
                });
                switchView.setVisibility(0);
            } else if (this.mode == 1) {
                int resId;
                imgArrow.setVisibility(0);
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed = Helper.randomIndex();
                    // A trimmed language equal to the Helper.decode result selects
                    // ic_right_indicate_ar; any other language uses right_indicate.
                    if (language.equals(Helper.decode(4, seed * 2 % seed == 0 ? "ew" : u1.b("%,$9)/\"5-%0.sw", 52)))) {
                        resId = R.drawable.ic_right_indicate_ar;
                    } else {
                        resId = R.drawable.right_indicate;
                    }
                } else {
                    resId = R.drawable.right_indicate;
                }
                imgArrow.setBackgroundResource(resId);
                switchView.setVisibility(4);
            } else {
                imgArrow.setVisibility(4);
                // Modes other than 0 and 1 show the switch without a click listener, and only mode
                // 2 disables it.
                if (this.mode == 2) {
                    switchView.setEnabled(false);
                }
                switchView.setVisibility(0);
            }
        }
        updateBackground();
        // Requested because the child visibilities and the minimum height may have changed on a
        // reused view.
        convertView.requestLayout();
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvsettingitem_check_new;
    }

    @Override
    protected void updateBackground() {
        super.updateBackground();
    }

    public void setCheckListener(CheckListener checkListener) {
        try {
            this.checkListener = checkListener;
        } catch (SwitchException e) {
        }
    }

    public void setOpened(boolean opened) {
        try {
            this.opened = opened;
            // Outside mode 0, or before the first bind, only the field is updated and the switch
            // is set on the next createView.
            if (this.switchView != null && this.mode == 0) {
                this.switchView.setOpened(opened);
            }
        } catch (SwitchException e) {
        }
    }

    public void setMode(int mode) {
        try {
            this.mode = mode;
        } catch (SwitchException e) {
        }
    }
}
