/*
 * Settings screen whose switch shows the passcode check mode stored in RemoteSettings. A tap on
 * the switch does not change the setting here; it opens BxPswOffOn under request code 101. When
 * that request returns, onActivityResult reads the stored mode again so the switch matches it. The
 * back button finishes the activity, and the help button's listener does nothing.
 */
package com.cyvolor.remote_ecp;

import adapter.FinishException;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.schedule.RemoteSettings;

import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

public class PasscodeBypassActivity extends BaseActivity {
    private SwitchView bypassSwitch;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.setContentView(R.layout.activity_passcode_bypass);
        Button nav_back = (Button)this.findViewById(R.id.passcodenavbackbtn);
        // Each control is wired only if the layout contains it, so a missing id skips that
        // listener instead of failing.
        if (nav_back != null) {
            nav_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        finish();
                    } catch(FinishException e){
                    }
                }
            });
        }

        Button nav_helpbtn = (Button)this.findViewById(R.id.passcodenavhelp);
        if (nav_helpbtn != null) {
            nav_helpbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                }
            });
        }

        this.bypassSwitch = (SwitchView) this.findViewById(R.id.passcodesecondlayoutswitch);
        SwitchView switchView = this.bypassSwitch;
        if (switchView != null) {
            byte codeCheck = RemoteSettings.getCodeCheck();
            // Modes 2 and 0 show the switch as opened, and any other value, such as 1, shows it
            // closed.
            boolean isOpen = codeCheck == 2 ? true : codeCheck == 0;
            this.bypassSwitch.setOpened(isOpen);
            this.bypassSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = PasscodeBypassActivity.this;
                    Intent intent = new Intent(context, BxPswOffOn.class);
                    PasscodeBypassActivity.this.startActivityForResult(intent, 101);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            byte codeCheck = RemoteSettings.getCodeCheck();
            // The result code and data are ignored: whether the user saved or cancelled, the
            // switch is refreshed from the stored mode.
            this.bypassSwitch.setOpened(codeCheck == 2 ? true : codeCheck == 0);
        }
    }
}
