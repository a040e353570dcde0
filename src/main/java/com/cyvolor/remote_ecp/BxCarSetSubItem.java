/*
 * Presents the choices for one vehicle setting, selected by functionId, and sends the chosen
 * value. onCreate reads the function id and title from the launching intent, seeds savedValue and
 * currentValue from FrameTableReader, builds a SubItemView and wires the send button to
 * sendSettings. SubItemView.onInit leaves when the connection status byte is 0x01 or 0x03;
 * otherwise it reloads both values and builds the option rows, dropping any whose bit
 * FrameTableReader does not report. Picking a row stores its id in currentValue and recolors the
 * rows. sendSettings turns functionId and currentValue into a set frame, unless the arm status
 * byte is nonzero, and setMode recolors the update button by mode level.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.PacketSession;
import app.command.SocketConnection;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;
import app.settings.items.LastCarItem;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;

import adapter.ActionException;
import adapter.UiException;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import java.util.ArrayList;

/**
 * One screen per setting; functionId and currentValue are shared by the inner view, which edits
 * the choice, and by the outer activity, which sends it.
 */
public class BxCarSetSubItem extends BaseActivity {
    /**
     * Setting number taken from the intent; it picks the option list in populateList and becomes
     * the command byte in sendSettings, where the cast to byte keeps only its low 8 bits.
     */
    int functionId;
    /**
     * Compared against each row's id (SettingItem.getHeight) to decide which row is highlighted,
     * and cast to the value byte when sending.
     */
    int currentValue; //覚えておく値
    /**
     * Stays -1 until onCreate reads the table; refreshHighlights compares currentValue against it
     * to tell whether the user has changed the choice.
     */
    private int savedValue = -1; //最初の値
    /**
     * Filled from a string extra in onCreate when extras are present.
     */
    String extraKey;
    /**
     * Must be set before SubItemView is constructed, because the constructor copies it into the
     * title view.
     */
    String titleText;

    /**
     * Screen built from the bxcarsettingsub layout; the constructor wires the top bar, and onInit
     * loads the value and builds the list.
     */
    class SubItemView extends BaseScreen {
        ListView listView;
        private ArrayList<SettingItem> items;
        /**
         * Kept as a single instance so resizeListToContent can remove it before adding it again,
         * which keeps one registration per observer instead of stacking copies; UiException from
         * the resize is dropped.
         */
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    resizeListToContent();
                } catch (UiException e) { }
            }
        };
        /**
         * Back area in the top bar; its click goes to BackButtonListener rather than to the nav
         * icon view.
         */
        private LinearLayout backButton = null;
        private MmcFontTextView titleView = null;
        /**
         * Read by the outer setMode, which swaps its drawables according to the mode level.
         */
        private MyButton updateButton = null;
        /**
         * Created during construction on the UI thread, so the delayed retries in
         * refreshHighlights run on that thread's looper.
         */
        Handler handler = new Handler();

        /**
         * All lookups go through carsubtoplayout inside the inflated view; titleText must already
         * hold the intent value here.
         */
        public SubItemView(BaseActivity parent) {
            super(parent, R.layout.bxcarsettingsub);

            ConstraintLayout toplv = (ConstraintLayout) this.view.findViewById(R.id.carsubtoplayout);

            backButton = (LinearLayout) toplv.findViewById(R.id.btn_back);

            // The nav icon only gets its drawable and loses the custom background; the click is
            // handled by the enclosing backButton.
            MyButton backbtn = (MyButton) toplv.findViewById(R.id.navback);
            backbtn.setDrawableResource(R.drawable.ic_back_btn);
            backbtn.clearCustomBackground();

            // The listener receives both this screen and the activity, because it needs the
            // activity to go back and this screen's activity field to set the transition.
            backButton.setOnClickListener(new BackButtonListener(this, BxCarSetSubItem.this));

            titleView = (MmcFontTextView) toplv.findViewById(R.id.text_title);
            titleView.setText(titleText);

            // Top-bar update button with normal and active drawables; a click calls logSystemInfo
            // on the activity and ignores UiException.
            updateButton = (MyButton) toplv.findViewById(R.id.btn_update_title);
            updateButton.setDrawableResources(R.drawable.ic_btnbar_update, R.drawable.ic_btn_update_active);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BxCarSetSubItem.this.logSystemInfo();
                    } catch (UiException e) { }
                }
            });
        }

        /**
         * Each ternary here tests Integer.parseInt("0"), which is 0, so its first branch is taken
         * and row ids run 0, 1, 2 in list order; case 3, for example, adds seven rows with ids 0
         * to 6. Function ids with no case, such as 18 or 30, leave the list empty, and the else
         * branch below then finishes the activity.
         */
        private void populateList(Activity activity) {
            items = new ArrayList<>();

            switch (functionId) {
                case 1: {
                    addItem(R.string.setFunc01item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc01item1, Integer.parseInt("0") == 0 ? 1 : 0);
                } break;
                case 2: {
                    addItem(R.string.setFunc02item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc02item1, Integer.parseInt("0") == 0 ? 1 : 0);
                } break;
                case 3: {

                    addItem(R.string.setFunc03item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc03item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc03item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc03item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc03item4, Integer.parseInt("0") == 0 ? 4 : 4);
                    addItem(R.string.setFunc03item5, Integer.parseInt("0") == 0 ? 5 : 1);
                    addItem(R.string.setFunc03item6, Integer.parseInt("0") == 0 ? 6 : 6);

                } break;
                case 4: {
                    addItem(R.string.setFunc04item0, Integer.parseInt("0") == 0 ? 0 : 2);
                    addItem(R.string.setFunc04item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc04item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc04item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 5: {
                    addItem(R.string.setFunc05item0, Integer.parseInt("0") == 0 ? 0 : 2);
                    addItem(R.string.setFunc05item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc05item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 6: {
                    addItem(R.string.setFunc06item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc06item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc06item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc06item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 7: {
                    addItem(R.string.setFunc07item0, Integer.parseInt("0") == 0 ? 0 : 4);
                    addItem(R.string.setFunc07item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc07item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc07item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc07item4, Integer.parseInt("0") == 0 ? 4 : 4);
                } break;
                case 8: {
                    addItem(R.string.setFunc08item0, Integer.parseInt("0") == 0 ? 0 : 4);
                    addItem(R.string.setFunc08item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc08item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    // The last row's title depends on RemoteSettings.hasActiveSlot(0), but its id
                    // is fixed at 3 either way.
                    addItem(RemoteSettings.hasActiveSlot(0) ? R.string.setFunc08item3_0 : R.string.setFunc08item3_1, 3);
                } break;
                case 9: {

                    addItem(R.string.setFunc09item0, Integer.parseInt("0") == 0 ? 0 : 4);
                    addItem(R.string.setFunc09item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc09item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc09item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc09item4, Integer.parseInt("0") == 0 ? 4 : 4);
                } break;
                case 10: {
                    addItem(R.string.setFunc10item0, Integer.parseInt("0") == 0 ? 0 : 4);
                    addItem(R.string.setFunc10item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 11: {
                    addItem(R.string.setFunc11item0, Integer.parseInt("0") == 0 ? 0 : 5);
                    addItem(R.string.setFunc11item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc11item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc11item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc11item4, Integer.parseInt("0") == 0 ? 4 : 4);
                    addItem(R.string.setFunc11item5, Integer.parseInt("0") == 0 ? 5 : 1);
                    addItem(R.string.setFunc11item6, Integer.parseInt("0") == 0 ? 6 : 6);
                } break;
                case 12: {
                    addItem(R.string.setFunc12item0, Integer.parseInt("0") == 0 ? 0 : 5);
                    addItem(R.string.setFunc12item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc12item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc12item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc12item4, Integer.parseInt("0") == 0 ? 4 : 4);
                    addItem(R.string.setFunc12item5, Integer.parseInt("0") == 0 ? 5 : 5);
                } break;
                case 13: {
                    addItem(R.string.setFunc13item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc13item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc13item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc13item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 14: {
                    addItem(R.string.setFunc14item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc14item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 15: {
                    addItem(R.string.setFunc15item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc15item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 16: {
                    addItem(R.string.setFunc16item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc16item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc16item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc16item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc16item4, Integer.parseInt("0") == 0 ? 4 : 4);
                } break;
                case 17: {
                    addItem(R.string.setFunc17item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc17item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 19: {
                    addItem(R.string.setFunc19item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc19item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 20: {
                    addItem(R.string.setFunc20item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc20item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc20item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc20item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc20item4, Integer.parseInt("0") == 0 ? 4 : 4);
                } break;
                case 21: {
                    addItem(R.string.setFunc21item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc21item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc21item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc21item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 22: {
                    addItem(R.string.setFunc22item0, Integer.parseInt("0") == 0 ? 0 : 2);
                    addItem(R.string.setFunc22item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc22item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc22item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 23: {
                    addItem(R.string.setFunc23item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc23item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 24: {
                    addItem(R.string.setFunc24item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc24item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc24item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc24item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 25: {
                    addItem(R.string.setFunc25item0, Integer.parseInt("0") == 0 ? 0 : 2);
                    addItem(R.string.setFunc25item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc25item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 26: {
                    addItem(R.string.setFunc26item0, Integer.parseInt("0") == 0 ? 0 : 4);
                    addItem(R.string.setFunc26item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc26item2, Integer.parseInt("0") == 0 ? 2 : 1);
                    addItem(R.string.setFunc26item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc26item4, Integer.parseInt("0") == 0 ? 4 : 4);
                    addItem(R.string.setFunc26item5, Integer.parseInt("0") == 0 ? 5 : 5);
                } break;
                case 27: {
                    addItem(R.string.setFunc27item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc27item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 28: {
                    addItem(R.string.setFunc28item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc28item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 29: {
                    addItem(R.string.setFunc29item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc29item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 32: {
                    addItem(R.string.setFunc32item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc32item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc32item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 33: {
                    addItem(R.string.setFunc33item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc33item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 34: {
                    addItem(R.string.setFunc34item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc34item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 35: {
                    addItem(R.string.setFunc35item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc35item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 36: {
                    addItem(R.string.setFunc36item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc36item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc36item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 41: {
                    addItem(R.string.setFunc41item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc41item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc41item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc41item3, Integer.parseInt("0") == 0 ? 3 : 3);
                } break;
                case 42: {
                    addItem(R.string.setFunc42item0, Integer.parseInt("0") == 0 ? 0 : 5);
                    addItem(R.string.setFunc42item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc42item2, Integer.parseInt("0") == 0 ? 2 : 2);
                    addItem(R.string.setFunc42item3, Integer.parseInt("0") == 0 ? 3 : 3);
                    addItem(R.string.setFunc42item4, Integer.parseInt("0") == 0 ? 4 : 4);
                } break;
                case 43: {
                    addItem(R.string.setFunc43item0, Integer.parseInt("0") == 0 ? 0 : 3);
                    addItem(R.string.setFunc43item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc43item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 50: {
                    addItem(R.string.setFunc50item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc50item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 51: {
                    addItem(R.string.setFunc51item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc51item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 53: {
                    addItem(R.string.setFunc53item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc53item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 54: {
                    addItem(R.string.setFunc54item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc54item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc54item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 55: {
                    addItem(R.string.setFunc55item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc55item1, Integer.parseInt("0") == 0 ? 1 : 1);
                    addItem(R.string.setFunc55item2, Integer.parseInt("0") == 0 ? 2 : 2);
                } break;
                case 56: {
                    addItem(R.string.setFunc56item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc56item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 57: {
                    addItem(R.string.setFunc57item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc57item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 58: {
                    addItem(R.string.setFunc58item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc58item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                case 60: {
                    addItem(R.string.setFunc60item0, Integer.parseInt("0") == 0 ? 0 : 1);
                    addItem(R.string.setFunc60item1, Integer.parseInt("0") == 0 ? 1 : 1);
                } break;
                default: break;
            }

            //テーブル外ＢＩＴの場合はとばします
            for (int i = items.size() - 1; i >= 0; i--) {
                // The loop walks backward so removing index i never shifts a row that has not been
                // checked yet. The bit tested is the row's position before any removal, which
                // equals its id; for function 4 with bit 2 missing, the rows left are ids 0, 1 and
                // 3.
                if (!FrameTableReader.hasBit(functionId, i)) {
                    items.remove(i);
                }
            }

            // Selection and click both route to onItemChosen, so key-driven focus changes and taps
            // update currentValue the same way; with no rows left, the activity finishes instead
            // of showing an empty list.
            if (items != null && items.size() > 0) {
                SettingsAdapter adapter = Integer.parseInt("0") != 0 ? null : new SettingsAdapter(this.activity, items);
                this.listView = Integer.parseInt("0") != 0 ? null : (ListView) this.view.findViewById(R.id.vlist);
                this.listView.setAdapter(adapter);

                this.listView.setOnItemSelectedListener(Integer.parseInt("0") != 0 ? null : new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            onItemChosen(parent, view, position);
                        } catch (UiException e) { }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });

                this.listView.setOnItemClickListener(Integer.parseInt("0") != 0 ? null : new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            onItemChosen(parent, view, position);
                        } catch (UiException e) { }
                    }
                });

                // Highlights are applied before sizing; both may defer themselves until the row
                // views exist.
                this.refreshHighlights();
                this.resizeListToContent();
            } else {
                //選択肢無し
                BxCarSetSubItem.this.finish();
            }
        }

        // Sizes the list to the sum of its row heights; waits for a layout pass while a row is still unmeasured
        private void resizeListToContent() {
            // Target height is the sum of row heights plus one divider between each pair; for
            // example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
            SettingsAdapter adapter = (SettingsAdapter) this.listView.getAdapter();
            if (adapter == null) return;

            int totalHeight = 0;
            int index = 0;
            while (true) {
                if (index >= adapter.getCount()) {
                    ViewGroup.LayoutParams params = Integer.parseInt("0") != 0 ? null : this.listView.getLayoutParams();
                    params.height = totalHeight + this.listView.getDividerHeight() * (adapter.getCount() - 1);
                    this.listView.setLayoutParams(params);
                    break;
                }

                // A row that has not been laid out yet reports height 0; the method then waits for
                // the next global layout and starts over from row 0 with totalHeight reset.
                View itemView = adapter.getView(index, null, this.listView);
                int itemHeight = itemView.getHeight();
                if (itemHeight == 0) {
                    ViewTreeObserver observer = itemView.getViewTreeObserver();
                    if (Integer.parseInt("0") == 0) {
                        // Removing before adding keeps one copy of the listener on this observer
                        // however many layout passes trigger a retry.
                        observer.removeGlobalOnLayoutListener(this.layoutListener);
                    }
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                    return;
                }

                if (Integer.parseInt("0") == 0) {
                    totalHeight += itemHeight;
                }
                // Once a row has a real height, its observer no longer needs the pending listener.
                itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
                index++;
            }

            // Asks for a new layout so the height written into the layout params takes effect.
            this.listView.requestLayout();
        }

        @Override
        public void onInit() {
            try {
                if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.connectionStatusIndex] == 0x01
                        || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.connectionStatusIndex] == 0x03) {
                    BxCarSetSubItem.this.finish();
                    return;
                }

                // The table is read again here, so the list reflects the value at display time and
                // overwrites what onCreate stored; an ActionException leaves the screen without a
                // list.
                BxCarSetSubItem.this.savedValue = Integer.parseInt("0") != 0 ? 1 : FrameTableReader.getTableValue(functionId);
                currentValue = Integer.parseInt("0") != 0 ? 1 : savedValue;
                populateList(this.activity);
            } catch (ActionException e) {
                return;
            }
        }

        /**
         * Appends to items, so populateList must create the list first; the id given here is what
         * getHeight later returns for the row.
         */
        void addItem(int titleRes, int id) {
            LastCarItem item = new LastCarItem(titleRes, id);
            ArrayList<SettingItem> targetItems = Integer.parseInt("0") != 0 ? null : items;
            targetItems.add(item);
        }

        /**
         * Works only when every row already has a view; on the first row without one it schedules
         * another pass in 10 ms and stops, and it keeps retrying until all rows have views.
         */
        void refreshHighlights() {
            for (int i = 0; i < items.size(); i++) {
                SettingItem item = Integer.parseInt("0") != 0 ? null : items.get(i);
                View rowView = item.getView();
                if (rowView == null) {
                    handler.postDelayed(Integer.parseInt("0") != 0 ? null : new Runnable() {
                        public void run() {
                            try {
                                refreshHighlights();
                            } catch (UiException e) { }
                        }
                    }, 10);
                    return;
                }

                View bgView = rowView.findViewById(R.id.blankrl);
                RelativeLayout rowBg = Integer.parseInt("0") != 0 ? null : (RelativeLayout) bgView;
                MmcFontTextView rowLabel = (MmcFontTextView) rowView.findViewById(R.id.chanellText);
                int height = item.getHeight();

                // The row whose id equals currentValue gets the seletor_enable background and
                // white text; every other row gets a white background and black text.
                if (height == currentValue) {
                    rowBg.setBackgroundColor(BxCarSetSubItem.this.getResources().getColor(R.color.seletor_enable));
                    if (Integer.parseInt("0") == 0) {
                        int c = BxCarSetSubItem.this.getResources().getColor(R.color.white);
                        int color = BxCarSetSubItem.this.getResources().getColor(R.color.white);
                        rowLabel.setTextColors(c, color);
                    }
                    // A row is marked selected only when it differs from the value loaded at
                    // start. For example, with savedValue 1 and the user picking id 2, row 2 is
                    // selected and the continue skips the reset below; picking 1 again leaves
                    // every row unselected.
                    if (currentValue != savedValue) {
                        item.setSelected(true);
                        continue;
                    }
                } else {
                    rowBg.setBackgroundColor(BxCarSetSubItem.this.getResources().getColor(R.color.white));
                    int c = BxCarSetSubItem.this.getResources().getColor(R.color.black);
                    int color = BxCarSetSubItem.this.getResources().getColor(R.color.black);
                    rowLabel.setTextColors(c, color);
                }
                item.setSelected(false);
            }
        }

        /**
         * The position indexes items directly; this matches the adapter's positions because the
         * adapter was built from the same filtered list.
         */
        void onItemChosen(AdapterView<?> parent, View view, int position) {
            SettingItem selectedItem = Integer.parseInt("0") != 0 ? null : items.get(position);

            // The row's id becomes the pending value; nothing is sent until the send button calls
            // sendSettings.
            currentValue = Integer.parseInt("0") != 0 ? 1 : selectedItem.getHeight();
            selectedItem.notifyChanged();
            refreshHighlights();
        }
    }

    /**
     * Sends only when the arm status byte is 0x00; otherwise it shows a confirm dialog with the
     * AcsettingARM message whose two buttons do nothing, so no frame goes out.
     */
    protected void sendSettings() {
        if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.armStatusIndex] != 0x00) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            if (Integer.parseInt("0") != 0) return;
            dialog.buildConfirmDialog(0, R.string.AcsettingARM, true);

            dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() { }
            });
            dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() { }
            });
            dialog.show();
            return;
        }

        // Both values are narrowed to bytes; for example, functionId 12 with currentValue 5 gives
        // 0x0C and 0x05.
        byte commandType = Integer.parseInt("0") != 0 ? 0 : (byte) functionId;
        byte value = (byte) currentValue;
        byte[] frame = CommandFrames.buildSetFrame(commandType, value);

        if (Integer.parseInt("0") == 0) {
            EcuRequest.sendRequest(frame);
        }

        // The same command and value bytes that were just sent are recorded in PacketSession as
        // the pending command.
        byte byteVal = (byte) currentValue;
        byte cmd = (byte) functionId;
        PacketSession.setPendingCommand(cmd, byteVal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int idKey = Helper.randomIndex();
            // Each extra key is produced by Helper.xorChars from a shift and a string chosen with
            // a random index.
            this.functionId = extras.getInt(Helper.xorChars(3, idKey * 3 % idKey == 0 ? "" : u1.b("", 70)));
            int extraKeyCheck = Helper.randomIndex();
            this.extraKey = extras.getString(Helper.xorChars(233, extraKeyCheck * 3 % extraKeyCheck == 0 ? "" : Helper.xorChars(59, "")));
            int titleKey = Helper.randomIndex();
            this.titleText = extras.getString(Helper.xorChars(4, titleKey * 3 % titleKey == 0 ? "" : Helper.xorChars(46, "")));
        }

        // Seeds both values before any screen exists; onInit reloads them from the table.
        this.savedValue = Integer.parseInt("0") != 0 ? 1 : FrameTableReader.getTableValue(functionId);
        this.currentValue = Integer.parseInt("0") != 0 ? 1 : savedValue;
        // The base activity's button bar is hidden and its content area prepared before the sub
        // screen is attached.
        hideButtonBar();
        prepareContentArea();

        SubItemView subItemView = Integer.parseInt("0") != 0 ? null : new SubItemView(this);
        attachContent(subItemView);
        // btnOk comes from the activity layout, not from the sub screen; it gets the setSend label
        // and a click calls sendSettings, ignoring ActionException.
        MyButton updateBtn = Integer.parseInt("0") != 0 ? null : (MyButton) findViewById(R.id.btnOk);

        Resources res = Integer.parseInt("0") != 0 ? null : getResources();
        String buttonLabel = Integer.parseInt("0") != 0 ? null : res.getString(R.string.setSend);
        updateBtn.setText(buttonLabel);
        updateBtn.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    sendSettings();
                } catch (ActionException e) { }
            }
        });

        // Applies the current mode at once, so the update button shows the right icon before any
        // mode change arrives.
        setMode(currentMode);
    }

    @Override
    protected void setMode(int mode) {
        SubItemView view = (SubItemView) currentPage;
        boolean hasPage = view != null;
        boolean hasUpdateBtn = hasPage && view.updateButton != null;

        if (hasUpdateBtn) {
            if (mode >= 0x32) {
                // With the flag set, a clock packet is built, logged, passed to
                // EcuRequest.handleIncoming as if it had been received, and the flag is cleared so
                // this runs once until it is set again.
                if (iMobile_AppGlobalVar.clockSyncPending) {
                    byte[] packet = PacketSession.buildClockPacket();
                    int shift = Integer.parseInt("0") != 0 ? 1 : 6;
                    int check = Helper.randomIndex();
                    SocketConnection.logMessage(Helper.xorChars(shift, check * 5 % check != 0 ? u1.b("", 20) : ""));
                    EcuRequest.handleIncoming(packet);
                    iMobile_AppGlobalVar.clockSyncPending = false;
                }

                view.updateButton.setStateResources(Integer.parseInt("0") != 0 ? 1 : R.drawable.ic_update_blue, Integer.parseInt("0") != 0 ? 1 : -1, R.drawable.ic_btnbar_update, Color.GRAY);
            } else if (mode >= 0x0A) {
                view.updateButton.setStateResources(Integer.parseInt("0") != 0 ? 1 : R.drawable.ic_update_yellow, Integer.parseInt("0") != 0 ? 1 : -1, R.drawable.ic_btnbar_update, Color.GRAY);
            } else {
                view.updateButton.setStateResources(Integer.parseInt("0") != 0 ? 1 : R.drawable.ic_update_red, Integer.parseInt("0") != 0 ? 1 : -1, R.drawable.ic_btnbar_update, Color.GRAY);
            }
        }

        super.setMode(mode);
    }

    /**
     * Static listener that keeps explicit references to the screen and the activity instead of
     * capturing them implicitly.
     */
    static class BackButtonListener implements View.OnClickListener {
        final BxCarSetSubItem.SubItemView subItemView;
        final BxCarSetSubItem item;

        BackButtonListener(BxCarSetSubItem.SubItemView subItemView, BxCarSetSubItem item) {
            this.subItemView = subItemView;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                Activity activity = null;
                int enterAnim;
                if (Integer.parseInt("0") != 0) {
                    enterAnim = 1;
                } else {
                    this.item.onBackPressed();
                    activity = this.subItemView.activity;
                    enterAnim = R.anim.restore;
                }
                activity.overridePendingTransition(enterAnim, R.anim.slide_right_out);
            } catch (UiException e) { }
        }
    }
}
