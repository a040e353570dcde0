/*
 * Shows the full-charge help screen. onCreate hides the button bar and attaches a FullChargePage.
 * The page inflates its layout, puts a close icon and FullChargeBackListener on the back control,
 * and titles the navigation bar with the full-charge and help strings. It hides the update button,
 * builds the switch-off and switch-on labels from string resources, and gives four help texts a
 * font loaded from the app's assets.
 */
package com.cyvolor.remote_ecp;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class NewFullChargeActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the communication screen, onCreate has no try block, so any exception from the
        // page constructor propagates out.
        super.onCreate(savedInstanceState);

        BaseScreen content = null ;
        // Parsing "0" gives 0, so the page is always built and attached.
        if(Integer.parseInt("0") == 0){
            hideButtonBar();

            content = new FullChargePage(this);
        }
        attachContent(content);
    }



    class FullChargePage extends BaseScreen {
        LinearLayout backLayout = null;
        MmcFontTextView titleText = null;
        MyButton updateTitleButton = null;
        private TextView chargeFullOneText;
        private TextView chargeFullOffText;
        private TextView chargeFullOnText;
        private TextView chargeFullLastText;

        public FullChargePage(BaseActivity ParentActivity) {
            super(ParentActivity, R.layout.activity_new_full_charge);
            
            ConstraintLayout navLayout = view.findViewById(R.id.fullnavlayout);
            AssetManager am = NewFullChargeActivity.this.getAssets();
            int seed = u1.a();
            // The font path comes from u1.b with a shift of 12. The first literal is used for any
            // nonzero seed, since seed*4 % seed is then 0.
            Typeface typeface = Typeface.createFromAsset(am, u1.b(seed * 4 % seed == 0 ? "jb`{c>_^WJFew}oxh,A^r``jg(Kbl`\u007ff\"yzi" : u1.b("_d8jr~<vwqd!cp$vnb(`y+jlg}/", 22), 12));


            backLayout = navLayout.findViewById(R.id.btn_back);
            MyButton backBtn =  navLayout.findViewById(R.id.navback);
            // There is no null check here: btn_back and navback must exist in fullnavlayout, or
            // construction throws NullPointerException.
            backBtn.setDrawableResource(R.drawable.ic_close_btn);
            backLayout.setOnClickListener(new FullChargeBackListener(this, NewFullChargeActivity.this));

            titleText = (MmcFontTextView) navLayout.findViewById(R.id.text_title);
            // The title joins the full-charge string and the help title with a hyphen.
            titleText.setText(NewFullChargeActivity.this.getResources().getString(R.string.evCharge1full) + "-" + NewFullChargeActivity.this.getResources().getString(R.string.titlehelp));
            updateTitleButton = (MyButton) navLayout.findViewById(R.id.btn_update_title);
            updateTitleButton.setVisibility(View.INVISIBLE);


            chargeFullOneText = (TextView)view.findViewById(R.id.charge_full_one_textview);
            chargeFullOffText = view.findViewById(R.id.fullchargefulloff);
            // Each label is the full-charge string, a space, then the switch-off or switch-on
            // string.
            chargeFullOffText.setText(NewFullChargeActivity.this.getResources().getString(R.string.evCharge1full) + " " + NewFullChargeActivity.this.getResources().getString(R.string.switchoff));

            chargeFullOnText = view.findViewById(R.id.fullchargefullon);
            chargeFullOnText.setText(NewFullChargeActivity.this.getResources().getString(R.string.evCharge1full) + " " + NewFullChargeActivity.this.getResources().getString(R.string.switchon));

            chargeFullLastText = view.findViewById(R.id.charge_full_last_textview);


            // The font is applied after all four lookups. The first and last texts keep their
            // layout text and only change typeface.
            chargeFullOneText.setTypeface(typeface);
            chargeFullOffText.setTypeface(typeface);
            chargeFullOnText.setTypeface(typeface);
            chargeFullLastText.setTypeface(typeface);
        }
    }

}
