/*
 * Lets the user switch one stored byte on or off and send that choice. onCreate builds the send
 * button and then attaches SendSettingScreen, whose constructor binds modeSwitch. onInit sets the
 * switch from the byte that FrameTableReader reads at ANY_CONNECTION_OFFSET. The activity and the
 * inner screen share both fields, and each switch click re-runs updateSendButton, so the button
 * stays enabled only while the switch differs from the stored byte.
 */
package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import adapter.StateException;
import adapter.ViewException;

import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.PacketBuilder;

import app.schedule.ChargeScheduleFormatter;

import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class BxAnyConnection  extends BaseActivity {
    MyButton sendButton;
    SwitchView modeSwitch;

    /**
     * Sends byte 1 when modeSwitch.c() returns true and 0 otherwise; buildEchoFrame wraps the byte
     * and EcuRequest.handleResponse receives the result.
     */
    protected void sendSetting() {
        EcuRequest.handleResponse(PacketBuilder.buildEchoFrame((byte) (modeSwitch.c() ? 1 : 0)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout btnBar = (LinearLayout) inflateLayout(R.layout.myactivity_btnbar_settingtime, 50);
        sendButton = (MyButton) btnBar.findViewById(R.id.btnOk);
        // sendButton is assigned before the screen is attached, because updateSendButton reads it.
        sendButton.setText(R.string.setSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    BxAnyConnection.this.sendSetting();
                } catch (StateException e) {

                }
            }
        });

        attachContent(new SendSettingScreen(this));
        setTitle(getString(R.string.setany));
    }

    class SendSettingScreen extends BaseScreen {
        public SendSettingScreen(BaseActivity context) {
            super(context, R.layout.bxanyconnection);
            modeSwitch = (SwitchView) this.view.findViewById(R.id.btnCheck);
            modeSwitch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    try {
                        updateSendButton();
                    } catch (ViewException e) {
                    }
                }
            });
        }

        @Override
        public void onInit() {
            // Only a stored value of exactly 1 opens the switch; 0, 2 or any other byte leaves it
            // closed.
            if (FrameTableReader.getByte(ChargeScheduleFormatter.ANY_CONNECTION_OFFSET)==1) {
                modeSwitch.setOpened(true);
            } else {
                modeSwitch.setOpened(false);
            }
            updateSendButton();
        }


        // Sending is only enabled when the switch differs from the stored value.
        void updateSendButton() {
            try {
                byte serverByte = FrameTableReader.getByte(ChargeScheduleFormatter.ANY_CONNECTION_OFFSET);
                // For example, a stored byte of 1 with c() true disables sending, while the same
                // byte with c() false enables it.
                if (modeSwitch.c()) {
                    sendButton.setEnabled(serverByte != 1);
                } else {
                    sendButton.setEnabled(serverByte == 1);
                }
            } catch (StateException e) {
            }
        }
    }
}
