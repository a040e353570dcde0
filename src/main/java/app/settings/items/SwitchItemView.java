/*
 * Settings row with a title and an on/off switch. createView inflates the row through the base
 * class, then either collapses it into a short spacer or shows the title and sets up the switch by
 * mode. Clicks report the switch's current state to the listener set by setCheckListener. mode and
 * checked are read only inside createView, so set them before the row is built.
 */
package app.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.util.ArrayList;

public class SwitchItemView extends SettingItem {


    /**
     * Optional; when null, clicks still happen but nothing is notified.
     */
    private CheckListener listener2;
    /**
     * Any value other than 0 or 2 leaves the switch's enabled state and click listener as they
     * were, and only makes it visible.
     */
    int mode = 0;
    SwitchView switchView = null;
    /**
     * Pushed into the switch only in mode 0; in other modes the switch keeps its own state.
     */
    boolean checked = false;

    public SwitchItemView(int i, int i2) {
        super(i, i2);
    }

    private void notifyChecked(boolean checked) {
        CheckListener packetLogger = listener2;
        if (packetLogger != null) {
            packetLogger.onCheckChanged(checked);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, View view, final ArrayList<SettingItem> arrayList, final int i) {
        View inflateRow = inflateRow(layoutInflater, view, arrayList, i);
        TextView textView = null;
        view = inflateRow.findViewById(R.id.btnCheck);
        this.switchView = (SwitchView) view;
        View findViewById = inflateRow.findViewById(R.id.txtTitle);
        textView = (MmcFontTextView) findViewById;
        // Height and title come from the list item at position i, not from this object.
        SettingItem settingItem = arrayList.get(i);
        if (settingItem.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Spacer row: no title and no switch
            textView.setVisibility(View.GONE);
            this.switchView.setVisibility(View.GONE);
            // The spacer keeps a minimum height of 12 units scaled for screen density.
            inflateRow.setMinimumHeight((int) iMobile_AppGlobalVar.scaleByDensity(12.0f));

        } else {
            String string = inflateRow.getResources().getString(settingItem.getTitleId());
            // On 7-inch layouts line breaks become spaces so the title stays on one line.
            if (iMobile_AppGlobalVar.bIS7inches)
                string = string.replace("\n", " ");
            textView.setText(string);
            textView.setVisibility(View.VISIBLE);

            // mode 0: switch can be toggled, mode 2: switch is disabled
            if (this.mode == 0) {
                this.switchView.setOpened(this.checked);
                this.switchView.setEnabled(true);
                this.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Reads the switch state at click time and forwards true or false to
                            // the listener.
                            if (switchView.isOpened()) {
                                notifyChecked(true);
                            } else {
                                notifyChecked(false);
                            }
                        } catch (SettingException e) {

                        }
                    }
                });

            } else if (this.mode == 2) {
                this.switchView.setEnabled(false);
            }

            this.switchView.setVisibility(View.VISIBLE);
        }
        // Background is refreshed after visibility changes, then layout is requested so the new
        // sizes apply.
        updateBackground();
        inflateRow.requestLayout();
        return inflateRow;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.listener2 = checkListener;
    }

    public void setMode(int i) {
        try {
            this.mode = i;

        } catch (SettingException ex) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvsettingitem_check_blank;
    }

    @Override
    protected void updateBackground() {
        super.updateBackground();
    }
}
