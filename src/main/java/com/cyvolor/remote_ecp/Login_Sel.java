/*
 * Offers the two ways in: Register opens GetStartedActivity, and Demo opens FrmMain after setting
 * the demo flags. Both go through open, which starts the target, sets the forward slide and
 * finishes this screen, so back from either target does not return here.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.schedule.RemoteSettings;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

/**
 * Login selection: where an unregistered phone starts, and where "exit demo" and the error paths
 * return to. Register opens the registration steps; Demo opens the main screen with the demo data.
 */
public class Login_Sel extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new SelectView(this));
    }

    /**
     * The transition is set right after startActivity so it applies to that start.
     */
    void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
        finish();
    }

    class SelectView extends BaseScreen {

        public SelectView(BaseActivity activity) {
            super(activity, R.layout.login_sel);
            MyButton registerButton = (MyButton) view.findViewById(R.id.btn_register);
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(GetStartedActivity.class);
                }
            });
            MyButton demoButton = (MyButton) view.findViewById(R.id.btn_demo);
            demoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These three globals are set before FrmMain is started, so they are already
                    // in place when it is created.
                    RemoteSettings.firstRun = true;
                    iMobile_AppGlobalVar.accessLevel = 1;
                    iMobile_AppGlobalVar.connectionStatus = 1;
                    open(FrmMain.class);
                }
            });
        }
    }
}
