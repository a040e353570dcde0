/*
 * Lets the user type a new car Wi-Fi name and sends it to the car unit. The field starts with
 * RemoteSettings.getName() and takes at most 32 characters. Send hands the text to sendName, which
 * records it in newName, makes it exactly 32 bytes, stages those bytes in
 * ChargeScheduleFormatter.backupBuffer and passes the name frame to EcuRequest.handleResponse.
 * onWifiStateChanged later saves whatever newName holds, so it keeps the name from the latest
 * send.
 */
package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import java.util.Arrays;

/**
 * Renames the car's Wi-Fi. Send puts the new name (32 bytes) where the unit-name ack takes it over
 * and sends it; on the ack the wait dialog shows the SSID success (state 55) and calls
 * onWifiStateChanged, and this phone then keeps the new name as the car Wi-Fi to join.
 */
public class BxChangeSSID extends BaseActivity {
    /**
     * The last name passed to sendName, and the only input of onWifiStateChanged.
     */
    String newName = "";

    /**
     * The enabled flag is not read: each call copies newName into RemoteSettings' name buffer and
     * then saves that buffer with this activity as Context.
     */
    @Override
    public void onWifiStateChanged(boolean enabled) {
        RemoteSettings.setNameBuffer(newName);
        RemoteSettings.saveNameBuffer(this);
    }

    void sendName(String name) {
        // Recorded before anything is sent, so a callback for this send stores this name and not
        // an earlier one.
        newName = name;
        // Always 32 bytes: copyOf pads a short name with zeros and cuts a long one. For example,
        // "Car" becomes 3 bytes followed by 29 zeros. getBytes uses the platform default charset.
        byte[] bytes = Arrays.copyOf(name.getBytes(), 32);
        System.arraycopy(bytes, 0, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.nameIndex, 32);
        EcuRequest.handleResponse(CommandFrames.buildNameFrame(bytes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new NamePage(this));
    }

    class NamePage extends BaseScreen {
        public NamePage(BaseActivity owner) {
            super(owner, R.layout.wifi_text_input);
            ((MyButton) view.findViewById(R.id.renav_back)).setDrawableResource(R.drawable.ic_back_btn);
            view.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BxChangeSSID.this.onBackPressed();
                    activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
                }
            });
            ((MmcFontTextView) view.findViewById(R.id.nav_title)).setText(getString(R.string.setssid));
            ((MmcFontTextView) view.findViewById(R.id.wifi_input_info)).setText(getString(R.string.setssid_info));
            final EditText nameEdit = (EditText) view.findViewById(R.id.wifi_input);
            // Counts characters, not bytes; the 32-byte cut in sendName is what bounds the encoded
            // name.
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            nameEdit.setText(RemoteSettings.getName());
            MyButton sendButton = (MyButton) view.findViewById(R.id.btnOk);
            sendButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendName(nameEdit.getText().toString());
                }
            });
        }
    }
}
