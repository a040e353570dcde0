/*
 * First power supply step: a navigation panel with a back button and a next button. Next opens the
 * step two activity with the forward animation and finishes this one. Back goes through
 * BackClickListener, which runs the activity's back handling and then applies the backward
 * animation. Both listeners use the panel's hostActivity, which the panel constructor sets before
 * they are attached.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;
import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.AnimIds;
import res.ButtonDimens;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class PowerSupplyStepOneActivity extends BaseActivity {

    private MessageDialog screenHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareScreen();
        setPanel(new NavigationButtons(this));
    }

    /**
     * ナビゲーションボタン
     */
    class NavigationButtons extends BasePanel {
        /* 戻る */
        private MyButton backButton;
        private MyButton nextButton;

        public NavigationButtons(BaseActivity activity) {
            // Inflates the shared navigation layout that holds the back and next buttons.
            super(activity, LayoutIds.layout_power_supply_navigation);

            // Sets the panel's hostActivity to the activity passed in. The listeners later use it
            // for transitions and finish.
            hostActivity=activity;

            /* 戻る */
            backButton = rootView.findViewById(ViewIds.exit_button);
            backButton.setText(StringIds.backButtonText);
            // The listener gets both the panel, for its hostActivity, and the outer activity, for
            // its back handling.
            backButton.setOnClickListener(new BackClickListener(this, PowerSupplyStepOneActivity.this));
            /* 次へ */
            nextButton = rootView.findViewById(ViewIds.next_button);
            // Only the next button gets explicit dimensions; the back button keeps its layout
            // size.
            nextButton.setDimensions(ButtonDimens.standardButton, ButtonDimens.standardButton);
            nextButton.setText(StringIds.nextButtonText);

            /* 「次へ」ボタンのイベント定義 */
            nextButton.setOnClickListener(new View.OnClickListener() {

                /*
                 * (非 Javadoc)
                 *
                 * @see
                 * android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View view) {
                    /* intentの生成 */
                    Intent intent = new Intent(PowerSupplyStepOneActivity.this, PowerSupplyStepTwoActivity.class);

                    /* Activity開始 */
                    outerActivity().startActivity(intent);
                    // The forward animation is set right after startActivity so it applies to that
                    // transition. Finishing afterwards keeps this screen off the stack beneath
                    // step two.
                    hostActivity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                    hostActivity.finish();
                }
            });
        }

        /**
         * Gives the anonymous listener access to the outer activity.
         */
        final PowerSupplyStepOneActivity outerActivity() {
            return PowerSupplyStepOneActivity.this;
        }
    }

    /** Back from step one: leaves the power supply steps with the backward animation. */
    static class BackClickListener implements View.OnClickListener {
        /**
         * Its hostActivity supplies the activity used for the backward transition animation.
         */
        final PowerSupplyStepOneActivity.NavigationButtons buttons;
        /**
         * The activity whose back handling runs on click.
         */
        final PowerSupplyStepOneActivity activity;

        BackClickListener(PowerSupplyStepOneActivity.NavigationButtons buttons, PowerSupplyStepOneActivity activity) {
            this.buttons = buttons;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // This activity does not override onBackPressed, so the inherited back handling runs.
            // The backward animation is then set for the resulting transition.
            activity.onBackPressed();
            buttons.hostActivity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }
}
