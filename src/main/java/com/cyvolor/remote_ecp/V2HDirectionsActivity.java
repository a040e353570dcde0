/*
 * Screen that builds a previous/next button bar, passes both buttons to a V2hDirectionsPage, and
 * attaches that page as the content. Numeric commands that reach the activity while it is the
 * current session are turned into page commands 1 to 5. Every command is then also passed to the
 * base activity.
 */
package com.cyvolor.remote_ecp;

import adapter.V2hDirectionsPage;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

public class V2HDirectionsActivity extends BaseActivity {
    private V2hDirectionsPage controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Integer.parseInt("0") == 0) {
            onLayoutReady();
        }
        // The button bar must be inflated before the page is built, because V2hDirectionsPage
        // takes the previous and next buttons found in it.
        LinearLayout buttonBar = (LinearLayout) inflateLayout(R.layout.myactivity_btnbar_v2hdirections, 45);
        MyButton prevBtn = (MyButton) buttonBar.findViewById(R.id.btn_prev);
        onViewFocus(prevBtn, false);
        MyButton nextBtn = (MyButton) buttonBar.findViewById(R.id.btn_next);
        onViewFocus(nextBtn, false);
        this.controller = new V2hDirectionsPage(this, prevBtn, nextBtn);
        attachContent(this.controller);
        setHeaderTitle(getString(Integer.parseInt("0") != 0 ? 1 : R.string.v2hv2l));
    }

    @Override
    public void handleCommand(int command, int value) {
        // Commands reach the page only while this activity is ActiveSession.current; otherwise
        // only the base handler sees them, and value is never passed to the page.
        if (ActiveSession.current == this) {
            switch (command) {
                // Codes 102 to 106 map to page commands 1 to 5 in order, e.g. 104 becomes
                // handleCommand(3). Any other code skips the page.
                case 102:
                    this.controller.handleCommand(1);
                    break;
                case 103:
                    this.controller.handleCommand(2);
                    break;
                case 104:
                    this.controller.handleCommand(3);
                    break;
                case 105:
                    this.controller.handleCommand(4);
                    break;
                case 106:
                    this.controller.handleCommand(5);
                    break;
            }
        }
        // This runs for every command, mapped or not, and whether or not this activity is the
        // current session.
        super.handleCommand(command, value);
    }
}
