/*
 * Lets the user type a new WLAN password and sends it to the car unit. Send records the text in
 * newPassword and passes the frame built from its bytes to EcuRequest.handleResponse.
 * onNetworkChanged later saves whatever newPassword holds as RemoteSettings' label buffer. The
 * back arrow does not use the back stack: it starts step two anew and finishes this activity.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import res.AnimIds;

/**
 * Last of the WLAN password steps: the new password is sent to the car unit, whose cmdMode answer
 * the wait dialog shows (44 changed, 22 not changed, 33 not valid). On success it calls
 * onNetworkChanged, and this phone then keeps the new password for joining the car Wi-Fi. Back
 * returns to step two.
 */
public class ChangeWlanPasswordStepThreeActivity extends BaseActivity {
    /**
     * The last password sent, and the only input of onNetworkChanged.
     */
    String newPassword = "";

    /**
     * The available flag is not read; every call stores newPassword in the label buffer and saves
     * it with this activity as Context.
     */
    @Override
    public void onNetworkChanged(boolean available) {
        RemoteSettings.setLabelBuffer(newPassword);
        RemoteSettings.saveLabelBuffer(this);
    }

    class StepThreeLayout extends BasePanel {
        public StepThreeLayout(BaseActivity baseActivity) {
            super(baseActivity, R.layout.wifi_text_input);
            ((MyButton) rootView.findViewById(R.id.renav_back)).setDrawableResource(R.drawable.ic_back_btn);
            rootView.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChangeWlanPasswordStepThreeActivity.this, ChangeWlanPasswordStepTwoActivity.class));
                    activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                    finish();
                }
            });
            ((MmcFontTextView) rootView.findViewById(R.id.nav_title)).setText(getString(R.string.setwpa));
            ((MmcFontTextView) rootView.findViewById(R.id.wifi_input_info)).setText(getString(R.string.setwpa_info));
            // Unlike the name screen, this field gets no length filter and no prefilled text.
            final EditText passwordEdit = (EditText) rootView.findViewById(R.id.wifi_input);
            MyButton sendButton = (MyButton) rootView.findViewById(R.id.btnOk);
            sendButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before sending so the later callback saves this password. The bytes
                    // use the platform default encoding and are neither padded nor cut.
                    newPassword = passwordEdit.getText().toString();
                    EcuRequest.handleResponse(CommandFrames.buildPasswordFrame(newPassword.getBytes()));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareLayout();
        setPanel(new StepThreeLayout(this));
    }
}
