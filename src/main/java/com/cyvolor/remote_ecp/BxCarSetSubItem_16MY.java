/*
 * Shows the list of options for one numbered vehicle setting and sends the value the user picks.
 * onCreate reads the setting number and the title from the launching intent, loads the stored
 * value through FrameTableReader and installs a SubItemView. The view's onInit checks a status
 * byte, builds the option rows for that number, filters them with FrameTableReader.hasBit, and
 * closes the activity when no row is left. Picking a row writes its value into the activity's
 * selectedValue, which both the arrow marking and the OK button read. OK builds a set frame from
 * settingIndex and selectedValue with CommandFrames and hands it to EcuRequest and PacketSession.
 */
package com.cyvolor.remote_ecp;

import adapter.ItemException;
import adapter.LayoutException;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.u1;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.PacketSession;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import app.settings.items.Helper;
import app.settings.items.NormalItem;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;

import java.util.ArrayList;

public class BxCarSetSubItem_16MY extends BaseActivity {
    String titleText;
    String summaryText;
    /**
     * Setting number taken from the intent extras. It chooses the option set in buildItems, the
     * entry read from FrameTableReader, and the first byte of the set frame. It stays 0 when no
     * extras arrive, and 0 has no case in buildItems, so the list comes out empty and the activity
     * finishes.
     */
    int settingIndex;
    /**
     * Value of the option now picked. It starts equal to tableValue, onItemPicked replaces it, and
     * applySetting sends it.
     */
    int selectedValue;

    /**
     * Sends the picked value. The setting number and the value are cast to byte, so only their low
     * 8 bits reach the frame. The guard compares the parsed "0" with 0, which always holds, so the
     * frame is always built. EcuRequest.handleResponse receives the frame first, and then
     * PacketSession records the same pair as the pending command.
     */
    protected void applySetting() {
        byte[] targetData = null;
        if (Integer.parseInt("0") == 0) {
            targetData = CommandFrames.buildSetFrame((byte) settingIndex, (byte) selectedValue);
        }

        byte[] frame = targetData;
        EcuRequest.handleResponse(frame);
        PacketSession.setPendingCommand((byte) settingIndex, (byte) selectedValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras every field keeps its default: settingIndex 0, and a null title and
        // summary.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras keys are computed at run time by Helper.xorChars rather than written as
            // literals, and each of the three reads takes a fresh Helper.seed() value.
            int seedIndex = Helper.seed();
            settingIndex = extras.getInt(Helper.xorChars(-39,
                seedIndex * 5 % seedIndex != 0 ? u1.b("", 29) : ""));
            int seedTitle = Helper.seed();
            titleText = extras.getString(Helper.xorChars(16,
                seedTitle * 3 % seedTitle == 0 ? "" : Helper.xorChars(123, "")));
            int seedSummary = Helper.seed();
            summaryText = extras.getString(Helper.xorChars(118,
                seedSummary * 4 % seedSummary == 0 ? "" : u1.b("", 24)));
        }
        // Loads the value stored for this setting. selectedValue copies it, so no row counts as a
        // new choice until the user picks a different one.
        if (Integer.parseInt("0") == 0) {
            tableValue = FrameTableReader.getTableValue(settingIndex);
        }
        selectedValue = tableValue;

        // Views are prepared before the content is set. The button lookup must come after
        // setContentView, because findViewById searches only the content already installed.
        hideButtonBar();
        initViews();
        setContentView(new SubItemView(this));
        setTitle(titleText);

        MyButton btnOk = (MyButton) findViewById(R.id.btnOk);
        onViewFocus(btnOk, true);
        // A LayoutException thrown while sending is caught and ignored. The screen stays open
        // either way, since nothing here calls finish.
        btnOk.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    applySetting();
                } catch (LayoutException ex) {
                }
            }
        });
    }

    /**
     * Stored value for the setting as read from FrameTableReader. It is -1 until onCreate loads
     * it. updateArrows compares against it so that the row equal to the stored value is never
     * marked.
     */
    private int tableValue = -1;

    /**
     * Screen built on the bxcarsettingsub layout. It owns the option rows, the list and the list's
     * sizing, and it reads and writes the enclosing activity's settingIndex, selectedValue and
     * tableValue directly.
     */
    class SubItemView extends BaseScreen{
        ListView listView;
        /**
         * Rows for the current setting, in value order before filtering. Each buildItems call
         * replaces the whole list.
         */
        private ArrayList<SettingItem> items;

        /**
         * Created on the thread that constructs the view, so the delayed retries posted by
         * updateArrows run on that thread's looper.
         */
        Handler handler = new Handler();

        /**
         * One shared listener instance, so that fitListHeight can remove and re-add the same
         * object. An ItemException thrown during a resize pass is ignored.
         */
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        fitListHeight();
                    } catch (ItemException e) {
                    }
                }
            };

        /**
         * Appends a NormalItem with a string resource label and its option value. The guard always
         * holds, so the item is always added.
         */
        void addItem(int title, int value){

            SettingItem newItem = new NormalItem(title, value);
            if (Integer.parseInt("0") == 0)
                items.add(newItem);
        }

        /**
         * Sizes the list so every row shows without scrolling, by summing each row's height and
         * adding one divider between each pair of rows. For example, three rows of 60 px with a 2
         * px divider give 180 + 2 * 2 = 184 px. With no adapter set it returns and changes
         * nothing.
         */
        private void fitListHeight() {
            SettingsAdapter adapter = (SettingsAdapter) listView.getAdapter();
            if (adapter == null){
                return;
            }

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                int h = listItem.getHeight();
                if (h == 0){
                    // Not laid out yet: measure again once layout has happened
                    ViewTreeObserver vto = listItem.getViewTreeObserver();
                    // Removing the listener before adding it keeps it registered only once, so
                    // repeated zero-height passes do not stack callbacks. The early return means a
                    // partial sum is never applied.
                    if (Integer.parseInt("0") == 0){
                        vto.removeGlobalOnLayoutListener(onGlobalLayoutListener);
                    }
                    listItem.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    return;
                }
                totalHeight += h;
                // Once a row reports a real height, the listener is detached from that row's
                // observer.
                listItem.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
            ViewGroup.LayoutParams params = null;
            if (Integer.parseInt("0") == 0) {
                params = listView.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            }

            listView.setLayoutParams(params);
            listView.requestLayout();
        }

        public SubItemView(BaseActivity context) {
            super(context, R.layout.bxcarsettingsub);
        }

        /**
         * Fills the option rows for settingIndex. Each case adds labels with values 0 to n-1 in
         * order, so before filtering a row's position equals its value. Numbers with no case, such
         * as 18 or 30, add nothing, and that leads to finish() below.
         */
        private void buildItems(Activity activity){
            items = new ArrayList<>();

            switch (BxCarSetSubItem_16MY.this.settingIndex){
                case 1:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc01item0, 0);
                    }
                    addItem(R.string.setFunc01item1, 1);
                }
                break;
                case 2:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc02item0, 0);
                    }
                    addItem(R.string.setFunc02item1, 1);
                }
                break;
                case 3:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc03item0, 0);
                    }
                    addItem(R.string.setFunc03item1, 1);
                    addItem(R.string.setFunc03item2, 2);
                    addItem(R.string.setFunc03item3, 3);
                    addItem(R.string.setFunc03item4, 4);
                    addItem(R.string.setFunc03item5, 5);
                    addItem(R.string.setFunc03item6, 6);
                }
                break;
                case 4:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc04item0, 0);
                    }
                    addItem(R.string.setFunc04item1, 1);
                    addItem(R.string.setFunc04item2, 2);
                    addItem(R.string.setFunc04item3, 3);
                }
                break;
                case 5:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc05item0, 0);
                    }
                    addItem(R.string.setFunc05item1, 1);
                    addItem(R.string.setFunc05item2, 2);
                }
                break;
                case 6:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc06item0, 0);
                    }
                    addItem(R.string.setFunc06item1, 1);
                    addItem(R.string.setFunc06item2, 2);
                    addItem(R.string.setFunc06item3, 3);
                }
                break;
                case 7:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc07item0, 0);
                    }
                    addItem(R.string.setFunc07item1, 1);
                    addItem(R.string.setFunc07item2, 2);
                    addItem(R.string.setFunc07item3, 3);
                    addItem(R.string.setFunc07item4, 4);
                }
                break;
                case 8:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc08item0, 0);
                    }
                    addItem(R.string.setFunc08item1, 1);
                    addItem(R.string.setFunc08item2, 2);
                    // For setting 8, the label of value 3 depends on whether RemoteSettings
                    // reports slot 0 as active. The value stays 3 either way.
                    int lockItem = RemoteSettings.hasActiveSlot(0) ? R.string.setFunc08item3_0 : R.string.setFunc08item3_1;
                    addItem(lockItem, 3);
                }
                break;
                case 9:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc09item0, 0);
                    }
                    addItem(R.string.setFunc09item1, 1);
                    addItem(R.string.setFunc09item2, 2);
                    addItem(R.string.setFunc09item3, 3);
                    addItem(R.string.setFunc09item4, 4);
                }
                break;
                case 10:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc10item0, 0);
                    }
                    addItem(R.string.setFunc10item1, 1);
                }
                break;
                case 11:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc11item0, 0);
                    }
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc11item1, 1);
                    }
                    addItem(R.string.setFunc11item2, 2);
                    addItem(R.string.setFunc11item3, 3);
                    addItem(R.string.setFunc11item4, 4);
                    addItem(R.string.setFunc11item5, 5);
                    addItem(R.string.setFunc11item6, 6);
                }
                break;
                case 12: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc12item0, 0);
                    }
                    addItem(R.string.setFunc12item1, 1);
                    addItem(R.string.setFunc12item2, 2);
                    addItem(R.string.setFunc12item3, 3);
                    addItem(R.string.setFunc12item4, 4);
                    addItem(R.string.setFunc12item5, 5);
                }
                break;
                case 13: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc13item0, 0);
                    }
                    addItem(R.string.setFunc13item1, 1);
                    addItem(R.string.setFunc13item2, 2);
                    addItem(R.string.setFunc13item3, 3);
                }
                break;
                case 14: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc14item0, 0);
                    }
                    addItem(R.string.setFunc14item1, 1);
                }
                break;
                case 15: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc15item0, 0);
                    }
                    addItem(R.string.setFunc15item1, 1);
                }
                break;
                case 16: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc16item0, 0);
                    }
                    addItem(R.string.setFunc16item1, 1);
                    addItem(R.string.setFunc16item2, 2);
                    addItem(R.string.setFunc16item3, 3);
                    addItem(R.string.setFunc16item4, 4);
                }
                break;
                case 17: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc17item0, 0);
                    }
                    addItem(R.string.setFunc17item1, 1);
                }
                break;
                case 19: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc19item0, 0);
                    }
                    addItem(R.string.setFunc19item1, 1);
                }
                break;
                case 20: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc20item0, 0);
                    }
                    addItem(R.string.setFunc20item1, 1);
                    addItem(R.string.setFunc20item2, 2);
                    addItem(R.string.setFunc20item3, 3);
                    addItem(R.string.setFunc20item4, 4);
                }
                break;
                case 21: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc21item0, 0);
                    }
                    addItem(R.string.setFunc21item1, 1);
                    addItem(R.string.setFunc21item2, 2);
                    addItem(R.string.setFunc21item3, 3);
                }
                break;
                case 22: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc22item0, 0);
                    }
                    addItem(R.string.setFunc22item1, 1);
                    addItem(R.string.setFunc22item2, 2);
                    addItem(R.string.setFunc22item3, 3);
                }
                break;
                case 23: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc23item0, 0);
                    }
                    addItem(R.string.setFunc23item1, 1);
                }
                break;
                case 24: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc24item0, 0);
                    }
                    addItem(R.string.setFunc24item1, 1);
                    addItem(R.string.setFunc24item2, 2);
                    addItem(R.string.setFunc24item3, 3);
                }
                break;
                case 25: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc25item0, 0);
                    }
                    addItem(R.string.setFunc25item1, 1);
                    addItem(R.string.setFunc25item2, 2);
                }
                break;
                case 26: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc26item0, 0);
                    }
                    addItem(R.string.setFunc26item1, 1);
                    addItem(R.string.setFunc26item2, 2);
                    addItem(R.string.setFunc26item3, 3);
                    addItem(R.string.setFunc26item4, 4);
                    addItem(R.string.setFunc26item5, 5);
                }
                break;
                case 27:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc27item0, 0);
                    }
                    addItem(R.string.setFunc27item1, 1);
                }
                break;
                case 28:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc28item0, 0);
                    }
                    addItem(R.string.setFunc28item1, 1);
                }
                break;
                case 29:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc29item0, 0);
                    }
                    addItem(R.string.setFunc29item1, 1);
                }
                break;
                case 32: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc32item0, 0);
                    }
                    addItem(R.string.setFunc32item1, 1);
                    addItem(R.string.setFunc32item2, 2);
                }
                break;
                case 33: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc33item0, 0);
                    }
                    addItem(R.string.setFunc33item1, 1);
                }
                break;
                case 34: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc34item0, 0);
                    }
                    addItem(R.string.setFunc34item1, 1);
                }
                break;
                case 35: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc35item0, 0);
                    }
                    addItem(R.string.setFunc35item1, 1);
                }
                break;
                case 36:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc36item0, 0);
                    }
                    addItem(R.string.setFunc36item1, 1);
                    addItem(R.string.setFunc36item2, 2);
                }
                break;
                case 41:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc41item0, 0);
                    }
                    addItem(R.string.setFunc41item1, 1);
                    addItem(R.string.setFunc41item2, 2);
                    addItem(R.string.setFunc41item3, 3);
                }
                break;
                case 42: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc42item0, 0);
                    }
                    addItem(R.string.setFunc42item1, 1);
                    addItem(R.string.setFunc42item2, 2);
                    addItem(R.string.setFunc42item3, 3);
                    addItem(R.string.setFunc42item4, 4);
                }
                break;
                case 43: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc43item0, 0);
                    }
                    addItem(R.string.setFunc43item1, 1);
                    addItem(R.string.setFunc43item2, 2);
                }
                break;
                case 50:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc50item0, 0);
                    }
                    addItem(R.string.setFunc50item1, 1);
                }
                break;
                case 51: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc51item0, 0);
                    }
                    addItem(R.string.setFunc51item1, 1);
                }
                break;
                case 53: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc53item0, 0);
                    }
                    addItem(R.string.setFunc53item1, 1);
                }
                break;
                case 54:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc54item0, 0);
                    }
                    addItem(R.string.setFunc54item1, 1);
                    addItem(R.string.setFunc54item2, 2);
                }
                break;
                case 55:{
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc55item0, 0);
                    }
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc55item1, 1);
                    }
                    addItem(R.string.setFunc55item2, 2);
                }
                break;
                case 56: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc56item0, 0);
                    }
                    addItem(R.string.setFunc56item1, 1);
                }
                break;
                case 57: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc57item0, 0);
                    }
                    addItem(R.string.setFunc57item1, 1);
                }
                break;
                case 58: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc58item0, 0);
                    }
                    addItem(R.string.setFunc58item1, 1);
                }
                break;
                case 60: {
                    if (Integer.parseInt("0") == 0){
                        addItem(R.string.setFunc60item0, 0);
                    }
                    addItem(R.string.setFunc60item1, 1);
                }
                break;
            }

            // Remove options not available for this setting
            for (int i=items.size()-1; i>=0; i--){
                // Walking from the end lets remove(i) run without shifting the rows still to be
                // checked, so position i still holds value i when its bit is tested. For example,
                // setting 5 adds values 0, 1 and 2; if hasBit(5, 1) is false, the rows for 0 and 2
                // remain.
                if (!FrameTableReader.hasBit(BxCarSetSubItem_16MY.this.settingIndex, i)){
                    items.remove(i);
                }
            }
            // An empty list closes the activity instead of showing a blank screen. It is empty
            // either because the number had no case or because every bit was clear.
            if(items != null && items.size() > 0){
                SettingsAdapter adapter = new SettingsAdapter(activity, items);
                listView = (ListView) view.findViewById(R.id.vlist);
                listView.setAdapter(adapter);
                // Focus or key selection and touch clicks both go through onItemPicked, so either
                // one updates selectedValue. Any ItemException is dropped.
                listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> av, View view, int index, long id) {
                        try {
                            onItemPicked(av, view, index);
                        } catch (ItemException e) {
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> av, View view, int index, long id) {
                        try {
                            onItemPicked(av, view, index);
                        } catch (ItemException e) {
                        }
                    }
                });
                // The arrows are set first. fitListHeight may put itself off until the rows have
                // been laid out.
                updateArrows();
                fitListHeight();
            } else {
                BxCarSetSubItem_16MY.this.finish();
            }
        }

        /**
         * Marks a row as selected only when its getHeight() equals selectedValue and that value
         * differs from tableValue. For example, with a stored value of 2, picking the row whose
         * value is 1 marks that row. Picking the row whose value is 2 leaves every row unmarked.
         */
        void updateArrows(){
            for (int i=0; i<items.size(); i++){
                SettingItem item = items.get(i);
                View view = item.getView();
                if (view == null){
                    // Item views not created yet: retry shortly
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateArrows();
                            } catch (ItemException e) {
                            }
                        }
                    };
                    // Stops the pass at the first row without a view and tries again 10 ms later,
                    // repeating until every row has a view. Rows before it keep the state set in
                    // this pass.
                    handler.postDelayed(action, 10);
                    break;
                } else {
                    ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

                    if (item.getHeight() == BxCarSetSubItem_16MY.this.selectedValue
                            && BxCarSetSubItem_16MY.this.selectedValue != BxCarSetSubItem_16MY.this.tableValue){
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }

        /**
         * index is the adapter position, and it matches items because the adapter was built from
         * this same list. The picked row's getHeight() becomes the value applySetting will send.
         * notifyChanged runs before the arrows are refreshed.
         */
        void onItemPicked(AdapterView<?> parent, View view, int index){
            SettingItem item = items.get(index);
            BxCarSetSubItem_16MY.this.selectedValue = item.getHeight();
            item.notifyChanged();
            updateArrows();
        }

        /**
         * Checks the status byte at ChargeScheduleFormatter.dataOffset first. A value of 1 or 3
         * closes the activity without building any rows. Otherwise the stored value is read again,
         * which discards any earlier pick, and the rows are rebuilt.
         */
        @Override
        public void onInit() {
            byte status = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.dataOffset];
            if (status == 1 || status == 3) {
                BxCarSetSubItem_16MY.this.finish();
                return;
            } else {
                BxCarSetSubItem_16MY.this.tableValue = FrameTableReader.getTableValue(BxCarSetSubItem_16MY.this.settingIndex);
                BxCarSetSubItem_16MY.this.selectedValue = BxCarSetSubItem_16MY.this.tableValue;
            }
            buildItems(activity);
        }

    }

}
