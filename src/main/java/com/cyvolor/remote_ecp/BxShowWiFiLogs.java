/*
 * Shows the link log in a full-screen page with a back arrow. The text view is filled from
 * SocketConnection.getLogText() when the page's onInit hook runs, so it shows the log as it stood
 * at that moment.
 */
package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.command.SocketConnection;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

/** Debug page: shows the link log that SocketConnection has collected. */
public class BxShowWiFiLogs extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new LogPage(this));
    }

    class LogPage extends BaseScreen {
        public LogPage(BaseActivity owner) {
            super(owner, R.layout.bxshowwifilogs);
            ((MyButton) view.findViewById(R.id.renav_back)).setDrawableResource(R.drawable.ic_back_btn);
            // Back runs the activity's back handling and then sets the right-slide exit; the
            // transition call comes after it so it applies to the change that back starts.
            view.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BxShowWiFiLogs.this.onBackPressed();
                    activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
                }
            });
            ((MmcFontTextView) view.findViewById(R.id.nav_title)).setText(getString(R.string.wifilog));
        }

        @Override
        public void onInit() {
            ((TextView) view.findViewById(R.id.wifi_log_text)).setText(SocketConnection.getLogText());
        }
    }
}
