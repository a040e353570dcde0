/*
 * Shows the third step of a power-supply start flow, where a start button sends a query frame and
 * waits for the outcome before moving on. updateStartButton enables that button only while the app
 * is connected and a status byte is 0 to 3. It runs again on resume and on commands 103 and 105.
 * Pressing start opens a WaitDialog with 6000 ms and sets its state to 57, and command 106 sets it
 * to 56. The dialog's result goes to handleResult, which sends 56 to step four and 57 to a failure
 * dialog; the back button returns to step two.
 */
package com.cyvolor.remote_ecp;

import adapter.SafeClickException;
import adapter.SafeIntentException;
import adapter.SafeResultException;
import adapter.SafeStateException;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.command.FrameTableReader;
import app.command.PacketBuilder;
import app.command.PacketSender;

import app.schedule.ChargeScheduleFormatter;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.IntResultListener;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import java.lang.ref.WeakReference;

/**
 * EVPSスタートページ
 */
public class PowerSupplyStepThreeActivity extends BaseActivity {
    /**
     * Set by the start button; handleResult dismisses it and sets it to null, so a later result
     * does not dismiss it again.
     */
    private WaitDialog progressDialog2 = null;
    /**
     * Guards against opening step four twice when message 0 arrives more than once; onResume
     * resets it.
     */
    private boolean finishing = false;

    StepThreeLayout layoutHolder;
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a closed activity
     * in memory.
     */
    static class ResultHandler extends Handler {
        WeakReference<PowerSupplyStepThreeActivity> activityRef;
        ResultHandler(PowerSupplyStepThreeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int i = 1;
            PowerSupplyStepThreeActivity stepThreeActivity = activityRef.get();
            // Message 0 opens PowerSupplyStepFourActivity with a slide-in animation and finishes
            // this screen.
            if (msg.what == 0) {
                if (!stepThreeActivity.finishing) {
                    stepThreeActivity.finishing = true;
                    Intent intent = null;
                    if (Integer.parseInt("0") != 0) {
                        intent = null;
                    } else {
                        intent = new Intent();
                    }
                    if (Integer.parseInt("0") != 0) {
                        i = 0;
                    } else {
                        intent.setClass(stepThreeActivity, PowerSupplyStepFourActivity.class);
                    }
                    stepThreeActivity.startActivity(intent);
                    stepThreeActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                    stepThreeActivity.finish();
                    return;
                }
            } else if (msg.what == 1) {
                // Message 1 shows a failure dialog with the evpsfail texts; outside touches don't
                // close it, and its positive button finishes the activity.
                CustomAlertDialog dialog = new CustomAlertDialog(stepThreeActivity);
                if (Integer.parseInt("0") != 0) {
                    dialog = null;
                    i = 1;
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (i != 0) {
                    dialog.buildConfirmDialog(R.string.evpsfailtitle, R.string.evpsfailcontent, true);
                }
                dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        try {
                            stepThreeActivity.finish();
                        } catch (SafeIntentException exception) {
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    private final ResultHandler activityHandler = new ResultHandler(this);

    private void updateStartButton() {
        // Example: with a connection, b = 2 enables the red button, while b = 4 or no connection
        // gives the disabled gray one.
        byte b = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetY1);

        boolean canStart = iMobile_AppGlobalVar.isConnected() && (b == 0 || b == 1 || b == 2 || b == 3);
        if (layoutHolder.startButton != null) {
            layoutHolder.startButton.setEnabled(canStart);
            MyButton button = null;
            // An enabled button uses shadow type 3 with the red drawable; a disabled one uses
            // shadow type 2 with gray.
            if (canStart) {
                button = layoutHolder.startButton;
                if (Integer.parseInt("0") != 0) {
                    button = null;
                } else {
                    button.setShadowtype(3);
                    button = layoutHolder.startButton;
                }
                button.setDrawableResource(R.drawable.ic_img_btn_red);
            } else {
                button = layoutHolder.startButton;
                if (Integer.parseInt("0") != 0) {
                    button = null;
                } else {
                    button.setShadowtype(2);
                    button = layoutHolder.startButton;
                }
                button.setDrawableResource(R.drawable.ic_img_btn_gray);
            }
        }
    }

    /**
     * Result 56 sends message 0 and 57 sends message 1, while any other result sends nothing; the
     * wait dialog is dismissed in every case.
     */
    private void handleResult(int i) {
        if (i == 56) {
            activityHandler.sendEmptyMessage(0);
        } else if (i == 57) {
            activityHandler.sendEmptyMessage(1);
        }
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    @Override
    public void handleCommand(int i, int j) {
        // Reacts only while this activity is ActiveSession.currentActivity; the base handler still
        // receives every command.
        if (ActiveSession.currentActivity == this) {
            if (i != 103 && i != 105) {
                if (i == 106) {
                    WaitDialog.setState(56);
                }
            } else {
                updateStartButton();
            }
        }
        super.handleCommand(i, j);
    }

    @Override
    public void onCreate(Bundle bundle) {
        PowerSupplyStepThreeActivity activity = null;
        super.onCreate(bundle);
        if (Integer.parseInt("0") != 0) {

        } else {
            hideButtonBar();
            activity = this;
        }
        layoutHolder = new StepThreeLayout(this);
        if (Integer.parseInt("0") == 0) {
            activity.layoutHolder = layoutHolder;
            activity = this;
        }
        activity.attachContent(layoutHolder);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Reset before updateStartButton, so that after a return to this screen step four can
            // be opened again.
            finishing = false;
            updateStartButton();
        } catch (SafeStateException exception) {
        }
    }

    class StepThreeLayout extends BaseScreen {
        private MyButton backButton;
        private MyButton startButton;

        public StepThreeLayout(BaseActivity activityParam) {
            super(activityParam, R.layout.activity_power_supply_step_three);
            this.activity = activityParam;
            // BaseScreen holds the inflated layout in view, so the buttons are looked up there.
            backButton = (MyButton) this.view.findViewById(R.id.bt2);
            backButton.setText(R.string.titleback);
            backButton.setOnClickListener(new BackButtonListener(this, PowerSupplyStepThreeActivity.this));

            startButton = (MyButton) this.view.findViewById(R.id.bt);
            // Starts red in both states; updateStartButton switches it to gray when starting isn't
            // possible.
            startButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            startButton.setText(R.string.btnStart);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The query frame from PacketBuilder is sent before the wait dialog opens.
                    PacketSender.handleResponse(PacketBuilder.buildQueryFrame());
                    // displayDialog gets 6000 ms, and its onResult value is handed to
                    // handleResult.
                    progressDialog2 = WaitDialog.displayDialog(activity, 6000, new IntResultListener() {
                        @Override
                        public void onResult(int result) {
                            try {
                                handleResult(result);
                            } catch (SafeResultException exception) {
                            }
                        }
                    });
                    // The state is set to 57 after the dialog is shown; command 106 in
                    // handleCommand later sets it to 56.
                    WaitDialog.setState(57);
                }
            });
        }
    }

    static class BackButtonListener implements View.OnClickListener {
        final PowerSupplyStepThreeActivity.StepThreeLayout layout;
        final PowerSupplyStepThreeActivity activity;

        BackButtonListener(PowerSupplyStepThreeActivity.StepThreeLayout stepThreeLayout, PowerSupplyStepThreeActivity stepThreeActivity) {
            this.layout = stepThreeLayout;
            this.activity = stepThreeActivity;
        }

        /**
         * Goes back to PowerSupplyStepTwoActivity with the restore and slide-right-out animations
         * and finishes this screen.
         */
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent();
                intent.setClass(layout.activity, PowerSupplyStepTwoActivity.class);
                activity.startActivity(intent);
                layout.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
                layout.activity.finish();
            } catch (SafeClickException exception) {
            }
        }
    }
}
