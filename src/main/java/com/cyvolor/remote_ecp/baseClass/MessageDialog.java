/*
 * A bottom-anchored dialog that inflates a layout (message_dialog by default), looks up its
 * optional views by id and lets callers show a title and text message, one of three registration
 * error messages, or a date. setupViews runs again on every layout change, so the view fields
 * always refer to the current layout, and a field stays null when that layout has no view with its
 * id. The OK button dismisses the dialog and then calls the OkListener. The cancel button
 * dismisses it and then calls the DismissListener's onOk, which by default runs onDismiss and then
 * onReset. Because onBackPressed does nothing, only the buttons or calling code close it.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;
import app.command.WifiHelper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.R;

public class MessageDialog extends Dialog {
    /**
     * Looked up in setupViews. Each one is null when the current layout lacks that id, which is
     * why most uses check for null first.
     */
    MmcFontTextView dateText;
    MmcFontTextView titleText;
    MmcFontTextView content;
    ImageView indexImage;
    MmcFontTextView messageText;
    MmcFontTextView frame;
    /**
     * Supplies strings, resources and the inflater, and starts the link intents.
     */
    BaseActivity activity;
    /**
     * Read when OK is clicked. When it is null, OK only dismisses the dialog.
     */
    private OkListener listener = null;
    /**
     * Set through setCancelListener and read when the cancel button is clicked.
     */
    private DismissListener cancelListener = null;

    public MessageDialog(final BaseActivity baseActivity, int contentid) {
        super(baseActivity, R.style.myDialog);
            // The window animation is set before the layout is inflated and attached by
            // setupViews.
            getWindow().setWindowAnimations(R.style.DialogAnimations);
            activity = baseActivity;
            LayoutInflater inflater = baseActivity.getLayoutInflater();
            // Inflated with no parent, so the root view has no layout params until setContentView
            // attaches it.
            View layout = inflater.inflate(contentid, null);
            setupViews(layout);
    }
    public MessageDialog(BaseActivity baseActivity) {
        this(baseActivity, R.layout.message_dialog);
    }
    private void setupViews(View layout) {

        MyButton Btnok = null;
        // setContentView must come first, because the cast on the next line relies on the layout
        // params the window gives the view when it attaches it.
        setContentView(layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.topMargin = BaseActivity.topMargin;

            // Anchors the dialog window to the bottom of the screen.
            this.getWindow().setGravity(Gravity.BOTTOM);
            Btnok = findViewById(R.id.btnOk);
            // Both drawable states use the same big red resource.
            Btnok.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            this.dateText = ((MmcFontTextView) findViewById(R.id.txtdate));
            this.content = ((MmcFontTextView) findViewById(R.id.txtcontent));
            this.messageText = ((MmcFontTextView) findViewById(R.id.please_make));
            this.frame = ((MmcFontTextView) findViewById(R.id.txtframe));
            this.titleText = ((MmcFontTextView) findViewById(R.id.unsuccess_registratio));

        // Clears the date until setDateText supplies one.
        if (dateText != null)
            dateText.setText("");

        // Default handler for the message text. It disables the configured network through
        // WifiHelper, then starts an intent whose action is produced by u1.b and whose data is the
        // errorcode2301link string.
        if (messageText != null) {
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiHelper.disableConfiguredNetwork(activity);
                    Intent intent = new Intent();
                    int seed = u1.a();
                    intent.setAction(u1.b(seed * 3 % seed != 0 ?
                            Helper.xorChars(30, "") : ""
                                              , 259));
                    intent.setData(Uri.parse(activity.getString(R.string.errorcode2301link)));
                    activity.startActivity(intent);
                }
            });
        }
        indexImage = findViewById(R.id.imageindex);
        // Dismissing before calling the listener means the callback runs with the dialog already
        // closing.
        if (Btnok != null) {
            Btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes the dialog (nothing else can: back and outside touches do not)
                    dismiss();
                    // The field is read at click time, so a listener set after setup still takes
                    // effect.
                    if (listener != null)
                        listener.onOk();
                }
            });
        }

    }
    /**
     * Only codes 5, 6 and 7 change anything. Each one sets an HTML message built around
     * errorcodestr, a title, and a click handler that opens its own link (2101, 2103 or 2104). Any
     * other code leaves the text and handler as they were.
     */
    public void showError(int error) {
        if (messageText == null)
            return;
        if (error == 5) {
            // parseInt("0") is 0, so the condition is false and the activity's resources are
            // always used.
            String t1 = ((Integer.parseInt("0") != 0) ? null : activity.getResources()).getString(R.string.errorcodestr);
            StringBuilder html = new StringBuilder();
            int seed = u1.a();
            html.append(u1.b(seed * 4 % seed == 0 ? "" : Helper.xorChars(87, ""), -67));
            html.append(t1);
            seed = u1.a();
            html.append(u1.b(seed * 3 % seed != 0 ? u1.b("", 106) : "", 1593));
            // Html.fromHtml turns the assembled markup into styled text for the TextView.
            Spanned t2 = Html.fromHtml(html.toString());
            messageText.setText(t2);
            // errRegMaxtitle is used for code 6 and regErr for code 7.
            titleText.setText(R.string.regErrConn);
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only IgnoredActionException is caught, so anything else thrown here leaves
                    // the click handler.
                    try {
                        WifiHelper.disableConfiguredNetwork(activity);
                        Intent intent = new Intent();
                        int seed = Helper.seed();
                        intent.setAction(Helper.xorChars(3, seed * 5 % seed != 0 ?
                                u1.b("", 101) : ""));
                        // The same always-false parseInt test means the dialog's own activity
                        // always supplies the link string.
                        intent.setData(Uri.parse(((Integer.parseInt("0") != 0) ? null : MessageDialog.this.activity).getString(R.string.errorcode2101link)));
                        MessageDialog.this.activity.startActivity(intent);
                    } catch (IgnoredActionException ignored) {
                    }
                }
            });
        } else if (error == 6) {
            String t1 = ((Integer.parseInt("0") != 0) ? null : activity.getResources()).getString(R.string.errorcodestr);
            StringBuilder html = new StringBuilder();
            int seed = u1.a();
            html.append(u1.b(seed * 2 % seed == 0 ? "" : u1.b("", 18), 148)).append(t1);
            seed = u1.a();
            html.append(u1.b(seed * 2 % seed != 0 ? Helper.xorChars(122, "") : "", 6));
            Spanned t2 = Html.fromHtml(html.toString());
            messageText.setText(t2);
            titleText.setText(R.string.errRegMaxtitle);
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiHelper.disableConfiguredNetwork(activity);
                    Intent intent = new Intent();
                    int seed = u1.a();
                    intent.setAction(u1.b(seed * 4 % seed != 0 ?
                            u1.b("", 124) : ""
                            , 1107));
                    intent.setData(Uri.parse(((Integer.parseInt("0") != 0) ? null : MessageDialog.this.activity).getString(R.string.errorcode2103link)));
                    activity.startActivity(intent);
                }
            });
        } else if (error == 7) {
            String t1 = ((Integer.parseInt("0") != 0) ? null : activity.getResources()).getString(R.string.errorcodestr);
            StringBuilder html = new StringBuilder();
            int seed = u1.a();
            html.append(u1.b(seed * 5 % seed != 0 ? u1.b("", 99) : "", -5));
            html.append(t1);
            seed = u1.a();
            html.append(u1.b(seed * 3 % seed == 0 ? "" : Helper.xorChars(102, ""), -37));
            Spanned t2 = Html.fromHtml(html.toString());
            messageText.setText(t2);
            titleText.setText(R.string.regErr);
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiHelper.disableConfiguredNetwork(activity);
                    Intent intent = new Intent();
                    int seed = Helper.seed();
                    intent.setAction(Helper.xorChars(123, seed * 2 % seed != 0 ?
                            Helper.xorChars(13, "") : ""));
                    intent.setData(Uri.parse(((Integer.parseInt("0") != 0) ? null : MessageDialog.this.activity).getString(R.string.errorcode2104link)));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * SetOkListener
     * @param listener called when the ok button is clicked
     */
    public void setOkListener(OkListener listener) {
        // Replaces any earlier listener. Passing null clears it.
        try {
            this.listener = listener;
        } catch (IgnoredActionException ignored) {
        }
    }
    public interface OkListener {
        void onOk();
    }

    /**
     * Listener for OK (setOkListener), cancel (setCancelListener) or the dialog closing (setDismissListener);
     * implementors define onDismiss and/or onReset
     */
    public interface DismissListener extends OkListener {
        /**
         * Both hooks default to doing nothing, so implementors override only the one they need. If
         * the same listener is given to setCancelListener and setDismissListener, one cancel click
         * runs onDismiss twice (once from the dismissal, once through onOk) and onReset once.
         */
        default void onDismiss() {}
        default void onReset() {}
        @Override
        default void onOk() { onDismiss(); onReset(); }
    }

    /**
     * Shows the title and the text (0: none) in txtcontent
     * @param single true: OK only, false: a cancel button too
     */
    public void setMessage(int title, int text, boolean single) {
        // Example: with both ids set the text is "Title\nText". With only text set there is no
        // leading newline. With both set to 0 the content becomes empty.
        StringBuilder message = new StringBuilder();
        if (title != 0) message.append(activity.getString(title));
        if (text != 0) message.append(message.length() > 0 ? "\n" : "").append(activity.getString(text));
        setMessage(message.toString());
        // Looked up on every call because setContentLayout may have swapped the layout. When
        // single is true the button is GONE, so it also takes no space.
        MyButton cancel = findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setVisibility(single ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with OK, the dialog dismisses first and the listener runs afterwards.
                    dismiss();
                    if (cancelListener != null)
                        cancelListener.onOk();
                }
            });
        }
    }
    /**
     * Touches only txtcontent and does nothing when the layout has no such view.
     */
    public void setMessage(String text) {
        if (content != null)
            content.setText(text);
    }
    // Names the screens use for setMessage, showError and setContentLayout
    public void setContent(int title, int text, boolean single) { setMessage(title, text, single); }
    public void setErrorCode(int error) { showError(error); }
    public void setLayout(int id) { setContentLayout(id); }
    /**
     * Not invoked immediately. It is stored and called as onOk when cancel is clicked.
     */
    public void setCancelListener(DismissListener listener) {
        cancelListener = listener;
    }
    /**
     * Installs the Dialog's OnDismissListener, which fires for any dismissal, including OK and
     * cancel. The listener is called without a null check, so it must be non-null.
     */
    public void setDismissListener(final DismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }
    /**
     * Inflates the new layout and reruns setupViews, which looks up fresh views and handlers. The
     * stored listeners survive, but any text set on the old views is lost.
     */
    public void setContentLayout(int id) {
            setupViews(((Integer.parseInt("0") != 0) ? null : activity.getLayoutInflater()).inflate(id, null));
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void dismiss() {
        // Any exception from the platform dismissal is printed rather than thrown, so callers can
        // dismiss without guarding.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param time text shown in the date field
     */
    public void setDateText(String time){
        // Does nothing when the current layout has no txtdate view.
        if (dateText != null)
            dateText.setText(time);
    }
}
