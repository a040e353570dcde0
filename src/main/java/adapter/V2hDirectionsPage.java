/*
 * Shows a three-page direction screen in a pager with swiping turned off, so only the prev and
 * next buttons move between pages. When RemoteSettings.isLocaleDayFirst is set, the two buttons
 * swap sides and the outer pages swap order. Selecting the middle page runs a battery check, and
 * the page holding the start button enables that button from the EVPS state byte. The start button
 * sends a request whose result comes back through handleEvent. handleCommand reruns those checks
 * only while the matching page is current, and it drives the countdown dialog.
 */
package adapter;

import android.graphics.Color;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvolor.controls.AutoResizeTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.MyViewPager;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CountdownDialog;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.PagerBase;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import app.command.FrameTableReader;
import app.command.HtmlListTagHandler;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import java.util.ArrayList;
import java.util.List;

public class V2hDirectionsPage extends BaseScreen {
    private MyViewPager pager;
    private ArrayList<View> pageViews;
    /**
     * Java runs this initializer after super(...), so it reads activity as the BaseScreen
     * constructor left it.
     */
    private CountdownDialog waitDialog = new CountdownDialog(activity);
    /**
     * Stays null until setupPages finds it in the third fragment; updateStartButton guards for
     * that.
     */
    private MyButton startButton = null;
    private MyButton prevButton, nextButton;
    /**
     * Set by EvpsRequestClickListener; handleEvent dismisses and clears it after any response id.
     */
    WaitDialog pendingRequest = null;

    private static final int STATE_BATTERY = 1;
    private static final int STATE_START_BUTTON = 2;
    /**
     * 0 for the outer page without the start button, STATE_BATTERY for the middle page,
     * STATE_START_BUTTON for the page with frag3; handleCommand uses it to gate refreshes.
     */
    private int state = 0;
    /**
     * Kept so a repeated battery check does not stack a second dialog while one is showing.
     */
    private CustomAlertDialog lowBatteryDialog = null;

    public V2hDirectionsPage(BaseActivity activity,
                             MyButton leftButton, MyButton rightButton) {
        super(activity, R.layout.v2hdirections);
        pager = (MyViewPager) view.findViewById(R.id.vPager);
        pager.setPagingEnabled(false);

        // With a day-first locale the right button goes back and the left goes forward.
        prevButton = RemoteSettings.isLocaleDayFirst ? rightButton : leftButton;
        prevButton.setStateResources(R.drawable.prev, -1, R.drawable.prve_on, Color.DKGRAY);
        // Hidden at first; onPageSelected sets visibility for each page after that.
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int currentItem = pager.getCurrentItem();
                // Index 0 is the first of three pages, so pressing prev there does nothing.
                if (currentItem > 0) {
                    pager.setCurrentItem(currentItem - 1);
                }
            }
        });

        nextButton = RemoteSettings.isLocaleDayFirst ? leftButton : rightButton;
        nextButton.setStateResources(R.drawable.next, -1, R.drawable.next_on, Color.DKGRAY);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int currentItem = pager.getCurrentItem();
                // Index 2 is the last page, so pressing next stops there.
                if (currentItem < 2) {
                    pager.setCurrentItem(currentItem + 1);
                }
            }
        });

        // Must run after both buttons are assigned, because the page listener it installs changes
        // their visibility.
        setupPages();
    }

    // ---------------------------------------------------------
    // Unsigned value of a byte
    // ---------------------------------------------------------
    private int toUnsigned(byte b) {
        // Masks off sign extension, so byte 0xFF (read as -1) gives 255.
        return b & 0xFF;
    }

    // ---------------------------------------------------------
    // Battery Check
    // ---------------------------------------------------------
    private void showLowBatteryDialog() {
        byte battery = FrameTableReader.readByte(ChargeScheduleFormatter.offsetBatteryLevel);

        // The byte is signed, so raw values 128 to 255 read as negative and count as low. For
        // example, 0xC8 reads -56 and shows the dialog. Values 101 to 127 are also rejected.
        if (battery > 100 || battery <= 5) {
            // A dialog that has been dismissed is replaced by a new one on the next check.
            if (lowBatteryDialog != null && lowBatteryDialog.isShowing()) return; // already shown
            lowBatteryDialog = new CustomAlertDialog(activity, R.layout.myalertdlgevpslowbatt);
            lowBatteryDialog.setTexts(
                    R.string.lowbatterytitle,
                    R.string.lowbatterycontent,
                    true
            );

            AutoResizeTextView detail =
                    (AutoResizeTextView) lowBatteryDialog.findViewById(R.id.txtDetail);
            // Renders the content string again as HTML, with list tags drawn by HtmlListTagHandler
            // using this view's paint.
            detail.setText(Html.fromHtml(
                    HtmlListTagHandler.decodeText(activity.getString(R.string.lowbatterycontent)),
                    null,
                    new HtmlListTagHandler(detail.getPaint())
            ));

            lowBatteryDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                    try {
                        // Confirming the low-battery dialog closes the whole activity, not just
                        // the dialog.
                        activity.finish();
                    } catch (ActivityStateException e) { }
                }
            });

            lowBatteryDialog.show();
        }
    }

    // ---------------------------------------------------------
    // Start Button Logic
    // ---------------------------------------------------------
    private void updateStartButton() {
        byte vhBatteryLevel = FrameTableReader.readByte(ChargeScheduleFormatter.offsetEvpsState);

        // Enabled only when the global ready check passes and the state byte is 0 to 3. Any other
        // value, including a negative one, disables the button.
        boolean enable = iMobile_AppGlobalVar.isReady()
                && (vhBatteryLevel == 0
                || vhBatteryLevel == 1
                || vhBatteryLevel == 2
                || vhBatteryLevel == 3);

        if (startButton != null) {
            startButton.setEnabled(enable);
        }
    }

    // ---------------------------------------------------------
    // Setup Pages
    // ---------------------------------------------------------
    private void setupPages() {
        // A limit of 3 keeps all three inflated pages alive, so they are never rebuilt while
        // paging.
        pager.setOffscreenPageLimit(3);
        pageViews = new ArrayList<View>();

        LayoutInflater inf = activity.getLayoutInflater();
        View frag1 = inf.inflate(R.layout.v2hdirections_fragment1, null);
        View frag2 = inf.inflate(R.layout.v2hdirections_fragment2, null);
        View frag3 = inf.inflate(R.layout.v2hdirections_fragment3, null);

        ((AutoResizeTextView) frag1.findViewById(R.id.txt_v2h_frag1)).setText(Html.fromHtml(
                HtmlListTagHandler.decodeText(activity.getString(R.string.evpspage1)),
                null,
                new HtmlListTagHandler(((AutoResizeTextView) frag1.findViewById(R.id.txt_v2h_frag1)).getPaint())
        ));
        AutoResizeTextView frag2Text = (AutoResizeTextView) frag2.findViewById(R.id.txt_v2h_frag2);
        AutoResizeTextView frag3Text = (AutoResizeTextView) frag3.findViewById(R.id.txt_v2h_frag3);

        startButton = (MyButton) frag3.findViewById(R.id.btn_v2hdir_start);

        // The middle page is always frag2. The day-first setting puts frag3 first and frag1 last;
        // otherwise the order is frag1, frag2, frag3.
        pageViews.add(RemoteSettings.isLocaleDayFirst ? frag3 : frag1);
        pageViews.add(frag2);
        pageViews.add(RemoteSettings.isLocaleDayFirst ? frag1 : frag3);

        startButton.setOnClickListener(new EvpsRequestClickListener(this));
        pager.setAdapter(new PageAdapter(pageViews));
        pager.setOnPageChangeListener(new PageChangeListener());
        // Opens on index 2, which is frag3 normally and frag1 in a day-first locale.
        pager.setCurrentItem(2);
    }

    // ---------------------------------------------------------
    // On-Page Change
    // ---------------------------------------------------------
    public class PageChangeListener implements PagerBase.PageSelectionListener {
        @Override
        public void onPageScrollStateChanged(int arg0) { }

        @Override
        public void onPageScrolled(int fragmentPos, float offset, int offsetPixels) { }

        @Override
        public void onPageSelected(int fragmentPos) {
            if (fragmentPos <= 0) {
                // In a day-first locale, index 0 holds frag3 and its start button.
                state = RemoteSettings.isLocaleDayFirst ? STATE_START_BUTTON : 0;
                prevButton.setVisibility(View.INVISIBLE);
                getPage().nextButton.setVisibility(View.VISIBLE);
                // Refreshes the start button each time its page is reached, because the EVPS state
                // may have changed.
                if (state == STATE_START_BUTTON) updateStartButton();
            } else if (fragmentPos >= 2) {
                // Mirror of index 0: the start button is here only when the locale is not
                // day-first.
                state = RemoteSettings.isLocaleDayFirst ? 0 : STATE_START_BUTTON;
                prevButton.setVisibility(View.VISIBLE);
                getPage().nextButton.setVisibility(View.INVISIBLE);
                if (state == STATE_START_BUTTON) updateStartButton();
            } else {
                state = STATE_BATTERY;
                prevButton.setVisibility(View.VISIBLE);
                getPage().nextButton.setVisibility(View.VISIBLE);
                // Runs the battery check each time the middle page is selected.
                showLowBatteryDialog();
            }
        }

        private V2hDirectionsPage getPage() {
            return V2hDirectionsPage.this;
        }
    }

    // ---------------------------------------------------------
    // Request result handling
    // ---------------------------------------------------------
    final void handleEvent(int responseId) {
        try {
            switch(responseId) {
                case 56:
                    if(!waitDialog.isShowing()) waitDialog.show();
                    break;
                case 57:
                    CustomAlertDialog failDEvpsTimeout = new CustomAlertDialog(activity, R.layout.myalertdlgevpstimeout);
                    failDEvpsTimeout.setTexts(R.string.evpsfailtitle, R.string.evpsfailcontent, true);
                    failDEvpsTimeout.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {
                            try { activity.finish(); } catch (ActivityStateException e) { }
                        }
                    });
                    failDEvpsTimeout.show();
                    break;
            }
            if(this.pendingRequest != null) {
                // Cleared after every id, so a later click opens a fresh WaitDialog.
                this.pendingRequest.dismiss();
                this.pendingRequest = null;
            }
        } catch(ActivityStateException e) { }
    }

    /**
     * Command 1 reruns the battery check and commands 2 and 4 refresh the start button, each only
     * while its page is current. Command 3 starts the countdown from two frame bytes. Command 5
     * sets the WaitDialog state to 56, the id handleEvent uses to show the countdown dialog.
     */
    public void handleCommand(int command) {
        switch (command) {
            case 1:
                if(state == STATE_BATTERY)
                    showLowBatteryDialog();
                break;
            case 2:
            case 4:
                if(state == STATE_START_BUTTON)
                    updateStartButton();
                break;
            case 3:
                // Two bytes, high byte first
                byte hn = ChargeScheduleFormatter.frameData[ChargeScheduleFormatter.offsetTimeout];
                // Bytes 0x01 and 0x2C give (1 << 8) | 44 = 300. Without the masking, a high byte
                // of 0x80 would sign-extend and give a negative timeout.
                int timeout = (toUnsigned(hn) << 8) | toUnsigned(ChargeScheduleFormatter.frameData[ChargeScheduleFormatter.offsetTimeout + 1]);
                this.waitDialog.startCountdown(timeout);
                break;

            case 5:
                WaitDialog.setState(56);
                break;
        }
    }

    /**
     * Serves the fixed list of three page views to the pager; each view object also serves as its
     * own page key.
     */
    public class PageAdapter extends l0.b_2 {
        public List<View> views;
        public PageAdapter(List<View> views) { this.views = views; }
        /**
         * Detaches the view at that position from the pager container.
         */
        @Override public void a(View container, int position, Object object) { ((PagerBase)container).removeView(views.get(position)); }
        @Override public void c(View container) { }
        @Override public int e() {
            try {
                // Page count, 3 for the list built in setupPages.
                return views.size();
            } catch(ActivityStateException e) {
                return 0;
            }
        }
        /**
         * Inserts the view at child index 0 and returns the view itself as the key that i
         * compares.
         */
        @Override public Object g(View container, int position) { ((PagerBase)container).addView(views.get(position), 0); return views.get(position); }
        /**
         * Identity match works because g returns the view object itself.
         */
        @Override public boolean i(View view, Object obj) { return view == obj; }
        @Override public Parcelable l() { return null; }
        @Override public void o(View view) { }
        @Override public void k(Parcelable p, ClassLoader c) { }
    }
}
