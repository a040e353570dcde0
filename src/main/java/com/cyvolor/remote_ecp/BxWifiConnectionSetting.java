package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.view.View;

import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.PacketBuilder;
import app.schedule.ChargeScheduleFormatter;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

/**
 * The car unit's Wi-Fi connection setting of the newer units: the any-connection switch (the byte
 * the unit keeps at ANY_CONNECTION_OFFSET), sent with the same echo frame as BxAnyConnection. Send
 * is enabled only while the switch differs from the stored byte.
 */
public class BxWifiConnectionSetting extends BaseActivity {
    SwitchView modeSwitch;
    MyButton sendButton;

    @Override
    public void onBleStateChanged(boolean enabled) {
        // the send went through: show the stored value again
        if (enabled) {
            refreshContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new ConnectionPage(this));
    }

    class ConnectionPage extends BaseScreen {
        public ConnectionPage(BaseActivity owner) {
            super(owner, R.layout.bxwificonnectionsetting);
            ((MyButton) view.findViewById(R.id.renav_back)).setDrawableResource(R.drawable.ic_back_btn);
            view.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BxWifiConnectionSetting.this.onBackPressed();
                    activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
                }
            });
            ((MmcFontTextView) view.findViewById(R.id.nav_title)).setText(getString(R.string.wifisetting));
            modeSwitch = (SwitchView) view.findViewById(R.id.btnCheck);
            modeSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSendButton();
                }
            });
            sendButton = (MyButton) view.findViewById(R.id.btnOk);
            sendButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EcuRequest.handleResponse(PacketBuilder.buildEchoFrame((byte) (modeSwitch.c() ? 1 : 0)));
                }
            });
        }

        @Override
        public void onInit() {
            modeSwitch.setOpened(FrameTableReader.getByte(ChargeScheduleFormatter.ANY_CONNECTION_OFFSET) == 1);
            updateSendButton();
        }

        void updateSendButton() {
            sendButton.setEnabled(modeSwitch.c() != (FrameTableReader.getByte(ChargeScheduleFormatter.ANY_CONNECTION_OFFSET) == 1));
        }
    }
}
