/*
 * Shows a loading screen for two seconds and then sends the user to the privacy policy page. The
 * LoadingLayout constructor inflates the layout, creates a Handler, and schedules a Timer task
 * that posts a message with what set to 1 after 2000 ms. The handler turns off the configured
 * network through WifiHelper and builds an intent whose data is the URI from
 * R.string.privacypolicylink. It then starts that intent from the enclosing activity and finishes
 * this activity.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.u1;

import app.command.WifiHelper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import java.util.Timer;
import java.util.TimerTask;

public class PrivatePolicyLoadingActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoadingLayout layout;
        if(0!=Integer.parseInt("0"))
        {
            layout=null;
        }
        else
        {
            hideButtonBar();
            layout=new LoadingLayout(this);
        }
        attachContent(layout);


    }


    class LoadingLayout extends BaseScreen {
        MmcFontTextView messageText = null;
        MyButton actionButton = null;
        public LoadingLayout(BaseActivity activity) {

            super(activity, R.layout.activity_private_policy_loading);
            // The Handler is built in the constructor, which runs during onCreate on the main
            // thread. The no-argument Handler therefore binds to the main looper, so handleMessage
            // can start activities even though the message comes from the timer thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message 1, which the timer sends, triggers the hand-off. Every message
                    // still reaches super.handleMessage.
                    if (msg.what == 1) {
                        WifiHelper.disableConfiguredNetwork(LoadingLayout.this.activity);
                        Intent intent = new Intent();
                        int key = u1.a();
                        // The action string is computed at run time by u1, and key picks the
                        // argument that is passed in.
                        intent.setAction(u1.b(key * 3 % key == 0 ? "" : u1.b("", 117), 114));
                        Activity activity=null;
                        String str="0";
                        if(0!=Integer.parseInt("0"))
                        {
                            activity=null;
                        }
                        else
                        {
                            activity = outerActivity();
                        }
                        Uri uri=null;
                        if(0!=Integer.parseInt(str))
                        {
                            uri=null;
                        }
                        else
                        {
                            uri = Uri.parse(activity.getString(R.string.privacypolicylink));
                        }
                        if(0!=Integer.parseInt(str))
                        {
                            uri=null;
                            str="0";
                        }
                        else
                        {
                            intent.setData(uri);
                        }
                        if(0!=Integer.parseInt(str))
                        {
                            
                        }
                        else
                        {
                            outerActivity().startActivity(intent);
                        }
                        // Finishing removes the loading screen, so it does not show again when the
                        // user comes back from the policy page.
                        PrivatePolicyLoadingActivity.this.finish();
                    }
                    super.handleMessage(msg);
                }
            };
            // Timer runs the task on its own background thread, which is why the work is passed to
            // the handler instead of being done here.
            new Timer().schedule(new TimerTask() {               //计时器
                @Override
                public void run() {
                    Message message = new Message();
                    if(0!=Integer.parseInt("0"))
                    {
                        message = null;
                    }
                    else
                    {
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                }
            }, 2000);
        }
        /**
         * Gives the anonymous handler a direct reference to the enclosing activity for getString
         * and startActivity.
         */
        final PrivatePolicyLoadingActivity outerActivity() {
            return PrivatePolicyLoadingActivity.this;
        }
    }
}
