package com.cyvolor.remote_ecp;

import android.view.View;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.StringIds;

class FrmSettingTime$TimePanel$PrevValueClickListener implements View.OnClickListener
{
    final FrmSettingTime.TimePanel this$0;
    final FrmSettingTime val$b;

    FrmSettingTime$TimePanel$PrevValueClickListener(final FrmSettingTime.TimePanel this$0, final FrmSettingTime val$b) {
        this.this$0 = this$0;
        this.val$b = val$b;
    }

    @Override
    public void onClick(final View view) {
        final byte b = 6;
        // The hour panel opens only when it is GONE. Otherwise this click just runs the
        // visible-panel branch below.
        if (this.this$0.hourPanel.getVisibility() == 8) {
            if (this.this$0.minutePanel.getVisibility() != 8) {
                this.this$0.setHourPairHidden(true);
                this$0.expandView(this.this$0.minutePanel);
                this.this$0.rotateUp(this.this$0.minuteArrow);
            }
            byte b2;
            // The selected index maps to the slot it excludes, wrapping at 0. For example, index 3
            // excludes slot 2 and index 0 excludes slot 6.
            if (this.this$0.this$0.selectedIndex == 0) {
                b2 = b;
            }
            else {
                b2 = (byte)(this.this$0.this$0.selectedIndex - 1);
            }
            // look for another slot that already uses the selected type
            int i = 0;
            int n;
            // With an empty pickerValues the loop ends at once, with n = 0 and no dialog.
            while (true) {
                if (i < this.this$0.this$0.pickerValues.length) {
                    if (i != b2 && this.this$0.this$0.pickerType == this.this$0.this$0.pickerValues[i]) {
                        n = 1;
                        break;
                    }
                    ++i;
                }
                else {
                    n = 0;
                    break;
                }
            }
            // The dialog only warns. It blocks nothing, and the panel still opens after show().
            if (n != 0) {
                final MessageDialog messageDialog = new MessageDialog(this.this$0.activity);
                // The dialog cannot be dismissed by touching outside it.
                messageDialog.setCanceledOnTouchOutside(false);
                if (this.this$0.this$0.pickerType == 1) {
                    messageDialog.setMessage(StringIds.typeOneInUse, 0, false);
                }
                else if (this.this$0.this$0.pickerType == 2) {
                    messageDialog.setMessage(StringIds.typeTwoInUse, 0, false);
                }
                else if (this.this$0.this$0.pickerType == 3) {
                    messageDialog.setMessage(StringIds.typeThreeInUse, 0, false);
                }
                messageDialog.show();
            }
            // The minute pair is hidden while the hour panel opens.
            this.this$0.setMinutePairHidden(true);
            this.this$0.showSecondPair();
            this.this$0.collapseView(this.this$0.hourPanel);
            this.this$0.rotateDown(this.this$0.hourArrow);
        }
        else {
            this.this$0.setMinutePairHidden(true);
            this$0.expandView(this.this$0.hourPanel);
            this.this$0.rotateUp(this.this$0.hourArrow);
        }
    }
}
