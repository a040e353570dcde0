/*
 * Shows one group of vehicle settings functions as a tappable list and opens a detail screen for
 * the chosen function. onCreate reads a group index and title from the launching intent, then
 * attaches a FunctionListPage that reads the shared groupIndex and groupTitle fields. The page's
 * onInit checks a status byte in ChargeScheduleFormatter.dataTable, then builds items from the
 * RemoteSettings row for the group, keeping only ids that FrameTableReader.checkFlag accepts. A
 * row tap calls notifyChanged on that item, whose listener starts BxCarSetSubItem for a result
 * with the function id, the group title and a title string.
 */
package com.cyvolor.remote_ecp;

import adapter.AdapterException;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.u1;

import app.command.FrameTableReader;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import app.settings.items.ItemChangeListener;
import app.settings.items.Helper;
import app.settings.items.NormalItem;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;

import java.util.ArrayList;

public class BxCarSetGroup_16MY extends BaseActivity {
    /**
     * Title of the group, shown as the screen title and forwarded to each function's detail
     * screen; stays null when the intent carries no extras.
     */
    String groupTitle;
    /**
     * Selects the RemoteSettings row whose function ids fill the list; stays 0 when the intent
     * carries no extras.
     */
    int groupIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only when extras exist, so a bare intent shows the group at index 0
        // with a null title.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int seed = u1.a();
            this.groupIndex = b.getInt(u1.b(seed * 3 % seed != 0 ? Helper.xorChars(15, "") : "", 1785));
            int seed2 = u1.a();
            this.groupTitle = b.getString(u1.b(seed2 * 2 % seed2 == 0 ? "" : u1.b("", 28), 2695));
        }
        hideButtonBar();
        // The page reads groupIndex in loadItems and groupTitle in its item listeners, so both
        // must be set before its onInit runs.
        attachContent(Integer.parseInt("0") != 0 ? null : new FunctionListPage(this));
        setTitle(this.groupTitle);
    }

    class FunctionListPage extends BaseScreen {
        private ArrayList<SettingItem> items;
        /**
         * Maps a function id to its name string; ids index this array directly, so usable ids lie
         * in 1..60, and a 0 entry marks an id with no name string.
         */
        private final int[] functionNameIds = {0, R.string.setFunc01name, R.string.setFunc02name, R.string.setFunc03name, R.string.setFunc04name, R.string.setFunc05name, R.string.setFunc06name, R.string.setFunc07name, R.string.setFunc08name, R.string.setFunc09name, R.string.setFunc10name, R.string.setFunc11name, R.string.setFunc12name, R.string.setFunc13name, R.string.setFunc14name, R.string.setFunc15name, R.string.setFunc16name, R.string.setFunc17name, 0, R.string.setFunc19name, R.string.setFunc20name, R.string.setFunc21name, R.string.setFunc22name, R.string.setFunc23name, R.string.setFunc24name, R.string.setFunc25name, R.string.setFunc26name, R.string.setFunc27name, R.string.setFunc28name, R.string.setFunc29name, 0, 0, R.string.setFunc32name, R.string.setFunc33name, R.string.setFunc34name, R.string.setFunc35name, R.string.setFunc36name, 0, 0, 0, 0, R.string.setFunc41name, R.string.setFunc42name, R.string.setFunc43name, 0, 0, 0, 0, 0, 0, R.string.setFunc50name, R.string.setFunc51name, 0, R.string.setFunc53name, R.string.setFunc54name, R.string.setFunc55name, R.string.setFunc56name, R.string.setFunc57name, R.string.setFunc58name, 0, R.string.setFunc60name};
        /**
         * Parallel to functionNameIds with the same indices and 0 entries; the listener uses it to
         * pick the detail screen's title.
         */
        private final int[] functionTitleIds = {0, R.string.setFunc01name_title, R.string.setFunc02name_title, R.string.setFunc03name_title, R.string.setFunc04name_title, R.string.setFunc05name_title, R.string.setFunc06name_title, R.string.setFunc07name_title, R.string.setFunc08name_title, R.string.setFunc09name_title, R.string.setFunc10name_title, R.string.setFunc11name_title, R.string.setFunc12name_title, R.string.setFunc13name_title, R.string.setFunc14name_title, R.string.setFunc15name_title, R.string.setFunc16name_title, R.string.setFunc17name_title, 0, R.string.setFunc19name_title, R.string.setFunc20name_title, R.string.setFunc21name_title, R.string.setFunc22name_title, R.string.setFunc23name_title, R.string.setFunc24name_title, R.string.setFunc25name_title, R.string.setFunc26name_title, R.string.setFunc27name_title, R.string.setFunc28name_title, R.string.setFunc29name_title, 0, 0, R.string.setFunc32name_title, R.string.setFunc33name_title, R.string.setFunc34name_title, R.string.setFunc35name_title, R.string.setFunc36name_title, 0, 0, 0, 0, R.string.setFunc41name_title, R.string.setFunc42name_title, R.string.setFunc43name_title, 0, 0, 0, 0, 0, 0, R.string.setFunc50name_title, R.string.setFunc51name_title, 0, R.string.setFunc53name_title, R.string.setFunc54name_title, R.string.setFunc55name_title, R.string.setFunc56name_title, R.string.setFunc57name_title, R.string.setFunc58name_title, 0, R.string.setFunc60name_title};

        public FunctionListPage(BaseActivity activity) {
            super(activity, R.layout.bxcarsettingmain);
        }

        @Override
        public void onInit() {
            // Close the screen when the status byte is 1 or 3, or when the group has no items
            byte status = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.statusIndex];
            if (status == 1 || status == 3) {
                BxCarSetGroup_16MY.this.finish();
                return;
            }
            // Builds a fresh items list on each onInit, so a repeated init does not keep items
            // from an earlier run.
            loadItems(this.activity);
            ArrayList<SettingItem> arrayList = this.items;
            if (arrayList == null || arrayList.size() <= 0) {
                BxCarSetGroup_16MY.this.finish();
            } else {
                bindList();
            }
        }

        /**
         * Reads the group's row and keeps only ids that checkFlag accepts, so the list can be
         * shorter than the row or empty; for example a row 5, 9, 0 whose id 9 fails the check
         * yields one item for id 5.
         */
        private void loadItems(Activity activity) {
            byte fid;
            ArrayList<SettingItem> list = new ArrayList<>();
            BxCarSetGroup_16MY group;
            if (Integer.parseInt("0") != 0) {
                group = null;
            } else {
                this.items = list;
                group = BxCarSetGroup_16MY.this;
            }
            // The row must hold at least 10 bytes or contain a 0 before its end, since the loop
            // reads up to row[9].
            byte[] row = RemoteSettings.getRow(group.groupIndex);
            // A row holds up to 10 function ids, ended early by 0
            for (int i = 0; i < 10 && (fid = row[i]) != 0; i++) {
                if (FrameTableReader.checkFlag(fid)) {
                    // The item keeps both the name string id and the raw function id.
                    SettingItem item = new NormalItem(this.functionNameIds[fid], fid);
                    if (Integer.parseInt("0") != 0) {
                        item = null;
                    } else {
                        item.setListener(new ItemChangeListener() {
                            @Override
                            public void onChanged(SettingItem changedItem) {
                                try {
                                    // indexOf finds the item only while it is still in the current
                                    // list; the list holds at most 10 items, so any found index
                                    // passes the bound check.
                                    int index = FunctionListPage.this.items.indexOf(changedItem);
                                    if (index >= 0 && index < 10) {
                                        Intent intent = new Intent(activity, BxCarSetSubItem.class);
                                        Bundle b = null;
                                        if (Integer.parseInt("0") != 0) {
                                            intent = null;
                                        } else {
                                            b = new Bundle();
                                        }
                                        // The value from getHeight is used as the function id: it
                                        // goes into the extras and indexes functionTitleIds below.
                                        int functionId = changedItem.getHeight();
                                        int seed = Helper.seed();
                                        b.putInt(Helper.xorChars(83, seed * 2 % seed == 0 ? "" : Helper.xorChars(70, "")), functionId);
                                        int seed2 = Helper.seed();
                                        b.putString(Helper.xorChars(98, seed2 * 4 % seed2 != 0 ? u1.b("", 87) : ""), BxCarSetGroup_16MY.this.groupTitle);
                                        int seed3 = Helper.seed();
                                        // The title string is looked up from functionTitleIds at
                                        // the function id, so the id must have a nonzero entry
                                        // there.
                                        b.putString(Helper.xorChars(-25, seed3 * 4 % seed3 != 0 ? Helper.xorChars(125, "") : ""), FunctionListPage.this.activity.getString(FunctionListPage.this.functionTitleIds[functionId]));
                                        if (Integer.parseInt("0") == 0) {
                                            intent.putExtras(b);
                                        }
                                        // Request code 101 tags this launch so its result can be
                                        // told apart in the activity's result callback.
                                        activity.startActivityForResult(intent, 101);
                                    }
                                } catch (AdapterException ignored) {
                                }
                            }
                        });
                    }
                    this.items.add(item);
                }
            }
        }

        /**
         * Binds the adapter and the click handler to the list view in the bxcarsettingmain layout;
         * it does nothing when items is null.
         */
        private void bindList() {
            ArrayList<SettingItem> arrayList = this.items;
            if (arrayList != null) {
                // The adapter is built on the same list the click handler reads, so a row position
                // equals an index into items.
                SettingsAdapter ad = new SettingsAdapter(this.activity, this.items);
                SettingsAdapter listAdapter = null;
                View root;
                if (Integer.parseInt("0") != 0) {
                    root = null;
                } else {
                    root = this.view;
                    listAdapter = ad;
                }
                ListView lv = (ListView) root.findViewById(R.id.vlist);
                lv.setAdapter(listAdapter);
                // A tap does not open anything directly; it calls notifyChanged on the item, and
                // the listener set in loadItems starts the detail screen.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        (Integer.parseInt("0") != 0 ? null : FunctionListPage.this.items.get(i)).notifyChanged();
                    }
                });
            }
        }
    }
}
