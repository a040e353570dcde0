/*
 * Shows the registration failure screen with a single try-again button that closes the screen.
 * Unlike the other screens here, onCreate calls setContentView directly instead of attaching a
 * BaseScreen. It then finds R.id.try_again and gives it red drawables and a listener that calls
 * finish, so the user returns to whatever activity lies below.
 */
package com.cyvolor.remote_ecp;

import adapter.InputException;

import android.os.Bundle;
import android.view.View;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

public class RegisterUnsuccessful extends BaseActivity {

    private MyButton tryAgainButton;
    /**
     * This field is static, so it counts onCreate calls across all instances for the life of the
     * process and resets only when the process restarts. It also goes up when the activity is
     * recreated, for example after a rotation, because onCreate runs again.
     */
    static int createCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            String strColon = "0";
            int layout=0;
            if(0!=Integer.parseInt(strColon))
            {
                strColon="0";
                layout=1;
            }
            else
            {
                layout = R.layout.activity_register_unsuccessful;
            }
            if(0!=Integer.parseInt(strColon))
            {
                layout=1;
                strColon="0";
            }
            else
            {
                setContentView(layout);
            }
        }
        View tryAgainView=null;
        if(0!=Integer.parseInt("0"))
        {
            tryAgainView=null;
        }
        else
        {
            tryAgainView = findViewById(R.id.try_again);
        }
        if(0!=Integer.parseInt("0"))
        {

        }
        else
        {
            // The try_again view in activity_register_unsuccessful must be a MyButton, or this
            // cast throws a ClassCastException.
            tryAgainButton = (MyButton) tryAgainView;
        }
        MyButton button=null;
        if(0!=Integer.parseInt("0"))
        {
            button=null;
            
        }
        else
        {
            button = tryAgainButton;
        }
        int mDrawable=0;
        if(0!=Integer.parseInt("0"))
        {
            mDrawable=1;
        }
        else
        {
            mDrawable = R.drawable.ic_img_btn_red;
        }
        if(0!=Integer.parseInt("0"))
        {
        }
        else
        {
            button.setDrawableResources(mDrawable, R.drawable.ic_img_btn_red);
        }
        View.OnClickListener listener=null;
        if(0!=Integer.parseInt("0"))
        {
            listener=null;
        }
        else
        {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (InputException e) {

                    }
                }
            };
        }
        if(0!=Integer.parseInt("0"))
        {

        }
        else
        {
            tryAgainButton.setOnClickListener(listener);
        }
        createCount++;
    }

}
