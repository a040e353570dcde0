/*
 * Shows the second power-supply step screen and guards it with a battery check. onCreate hides the
 * button bar and attaches StepTwoLayout, whose constructor wires the back and next buttons to
 * listeners that move to step one or step three. The battery check runs on every onResume. It runs
 * again when handleCommand receives command 102 while this activity is
 * ActiveSession.currentActivity. A low reading shows a confirm dialog, and its positive button
 * closes the screen.
 */
package com.cyvolor.remote_ecp;

import adapter.ThreadException;

import android.os.Bundle;

import app.command.FrameTableReader;

import app.schedule.ChargeScheduleFormatter;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

public class PowerSupplyStepTwoActivity extends BaseActivity {

    private MyButton backButton;
    private MyButton nextButton;
    private CustomAlertDialog lowBatteryDialog = null;

    private void showLowBatteryDialog() {
        byte battery = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerG2);

        // The byte is signed, so stored values above 127 read as negative and fall into the <= 5
        // branch. For example, a raw 200 reads as -56 and shows the dialog. Readings from 101 to
        // 127 show it too.
        if (battery > 100 || battery <= 5) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.buildConfirmDialog(R.string.lowbatterytitle, R.string.lowbatterycontent, true);
            dialog.setPositiveListener(() -> {
                try {
                    finish();
                } catch (ThreadException e) {
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hideButtonBar();

        StepTwoLayout stepTwoLayout = new StepTwoLayout(this);
        attachContent(stepTwoLayout);

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();

            //低電量チェック
            showLowBatteryDialog();
        } catch (ThreadException e) {
        }
    }

    @Override
    public void handleCommand(int commandNo, int resFlag) {
        try {
            // The recheck runs only while this screen is the current activity, so the dialog is
            // not raised over another screen. super.handleCommand still runs in every case.
            if (ActiveSession.currentActivity == PowerSupplyStepTwoActivity.this) {
                if (commandNo == 102) {
                    showLowBatteryDialog();
                }
            }
            super.handleCommand(commandNo, resFlag);
        } catch (ThreadException e) {
        }
    }

    class StepTwoLayout extends BaseScreen {

        public StepTwoLayout(BaseActivity activity) {

            super(activity, R.layout.activity_power_supply_step_two);

            backButton = (MyButton) view.findViewById(R.id.bt2);
            backButton.setText(R.string.titleback);
            backButton.setOnClickListener(new GoToStepOneListener(StepTwoLayout.this, PowerSupplyStepTwoActivity.this));

            nextButton = (MyButton) view.findViewById(R.id.bt);
            nextButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            nextButton.setText(R.string.nextstr);
            nextButton.setOnClickListener(new GoToStepThreeListener(StepTwoLayout.this, PowerSupplyStepTwoActivity.this));
        }
    }
}
