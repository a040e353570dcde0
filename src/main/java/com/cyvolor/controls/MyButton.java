/*
 * A text button that paints its own background and shadow frame, shrinks while pressed, and swaps
 * drawables and text colours as touches arrive. init reads one styleable attribute to choose a
 * shadow type, loads the shadow and fallback drawables, sets a typeface from assets, records the
 * padding and registers the view as its own touch listener. On ACTION_DOWN, onTouch starts
 * pressAnimator. Its values reach onDraw through setScale, which recomputes the drawable bounds,
 * and its end callback delivers the click. The many setter aliases all end in applyNormalStyle,
 * which calls setBtnStyle.
 */
package com.cyvolor.controls;

import adapter.StyleableAttrs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.u1;

import app.text.StringCodec;
import com.cyvolor.remote_ecp.R;

@SuppressWarnings("deprecation")
public class MyButton  extends AutoResizeTextView implements View.OnTouchListener
{
    /**
     * Opaque dark grey in ARGB form: alpha 0xff and each colour channel 0x12.
     */
    public static int DEFAULT_COLOR = 0xff121212;
    /**
     * Picks the shadow drawable in setShadowtype and init: 1 white, 2 gray, 3 red, 4 circle gray.
     * onDraw gives type 4 its own fixed bounds and no scaling.
     */
    public int shadowType=0;
    /**
     * Recorded once in init and applied again by every setBtnStyle call, because installing a
     * background drawable can replace the view's padding with the drawable's own.
     */
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;
    /**
     * setStateResources sets frontColor and backColor, and setBtnStyle chooses between them by
     * state.
     */
    int frontColor = Color.WHITE;
    int backColor = Color.WHITE;
    boolean pressed = false;
    boolean buttonEnabled=true;
    /**
     * When true, onDraw paints backgroundDrawable and shadowDrawable itself and setBtnStyle leaves
     * the view background alone.
     */
    boolean customBackground=false;
    /**
     * Chooses setDualColors (both colours, order swapped by state) over setColors (one colour) in
     * setBtnStyle.
     */
    boolean colorTinted=false;
    Drawable normalDrawable=null;
    Drawable pressedDrawable=null;
    /**
     * onDraw reassigns this to backgroundDrawable before each draw.
     */
    Drawable currentDrawable=null;
    Drawable disabledDrawable=null;
    Drawable shadowDrawable=null;
    Drawable backgroundDrawable=null;
    Drawable clickDrawable=null;
    Resources resources;
    private OnClickListener clickListener;
    private boolean animationEnabled = false;
    /**
     * Built once in init and run from 1 down to 0.9 over 400 ms on each press.
     */
    ValueAnimator pressAnimator;
    /**
     * Set on ACTION_DOWN and cleared when the animation ends. While it is set, onDraw uses the
     * animated bounds and onTouchEvent swallows ACTION_UP.
     */
    private boolean scaling = false;
    /**
     * ACTION_UP sets this flag, and onAnimationEnd checks it before calling clickListener.
     */
    private boolean clickEnabled = true;
    /**
     * Raw animator value written by setScale. onDraw replaces it with the mapped value before
     * using it.
     */
    private float scale = 0;

    /**
     * init runs after the superclass constructor, so getResources and the styled attributes are
     * available.
     */
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public boolean isButtonEnabled() {
        return buttonEnabled;
    }
    /**
     * Changes only this class's flag, unlike setEnabled, which also changes the View's enabled
     * state. onTouch checks this flag before animating or restyling.
     */
    public void setButtonEnabled(boolean enabled) {
        try{
            this.buttonEnabled = enabled;
            invalidate();
        }catch (UiGuardException e) {
        }
    }
    /**
     * Called for every animation frame. invalidate makes onDraw read the new scale.
     */
    private void setScale(float scale) {
        try{
            this.scale = scale;
            invalidate();
        }catch (UiGuardException e) {
        }
    }
    /**
     * Returns an animator running from s1 to s2. Each frame is forwarded to setScale. On end,
     * scaling is cleared and the stored click listener is called. Because onTouchEvent swallows
     * ACTION_UP during the animation, this end callback is how a click arrives for an animated
     * press.
     */
    private ValueAnimator createPressAnimator(float s1, float s2) {
        ValueAnimator anim=ValueAnimator.ofFloat(s1, s2);
        anim.setDuration(400);

        if (!!!Boolean.parseBoolean("")) {
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (Boolean.parseBoolean("")) value = 1;
                    setScale(value);
                }
            });
        }
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing scaling sends onDraw back to the static bounds and lets onTouchEvent
                // process ACTION_UP again.
                scaling = Boolean.parseBoolean("");
                // The click is delivered once the press animation has finished
                if (clickListener!=null && clickEnabled) clickListener.onClick(MyButton.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    super.onAnimationStart(animation);
                }
                catch(UiGuardException th) {}
            }
        });
        return anim;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int rw=1;
        int rh=1;
        if (!!!Boolean.parseBoolean("")) {
            rw=getWidth();
            rh=getHeight();
        }

        // The shadow and background go under the text, because super.onDraw runs last and draws
        // the text on top.
        if (customBackground) {
            // Each frame resets the alpha to opaque and the bounds to the full view. The scaling
            // branch below may narrow the bounds.
            shadowDrawable.setAlpha(255);
            shadowDrawable.setBounds(0, 0, rw, rh);

            if (shadowType != 4) {
                currentDrawable = backgroundDrawable;
                // Static inset: 5.5% on each side, 14% at the top, 18% at the bottom. A 200x100
                // view gives (11,14,189,82).
                currentDrawable.setBounds((int)(rw * 0.055f), (int)(rh * 0.14f), (int)(rw * 0.945f), (int)(rh * 0.82f));
                if (scaling) {
                    // Maps the animator value v to 0.95 plus the distance from 0.95. v=1 gives
                    // 1.0, v=0.95 gives 0.95 and v=0.9 gives 1.0, so the button shrinks and then
                    // grows back within one run.
                    scale = 0.95f + Math.abs(0.95f - scale);

                    // The background is 89% by 68% of the view, times scale, centred horizontally,
                    // with 43.75% of the vertical gap above it. For 200x100 at scale 1: w=178,
                    // h=68, left 11, top 14, right 189, bottom 82, the same as the static inset.
                    float w = rw * 0.89f * scale;
                    float h = rh * 0.68f * scale;
                    float area = 0.4375f;
                    float left = (rw - w)/2;
                    int top = (int) ((rh - h) * area);
                    int right = (int) ((rw + w) / 2);
                    int bottom = (int) ((rh - h) * area + h);
                    currentDrawable.setBounds((int) left, top, right, bottom);

                    // The shadow is scaled about the view centre. For 200x100 at scale 0.95: width
                    // 190, height 95, bounds (5,2,195,97).
                    float width = rw * scale;
                    float height = rh * scale;
                    float left1 = (rw - width)/2;
                    int top1 = (int) ((rh - height)/2);
                    int right1 = (int) ((rw + width)/2);
                    int bottom1 = (int) ((rh + height)/2);
                    shadowDrawable.setBounds((int) left1, top1, right1, bottom1);
                }
                currentDrawable.draw(canvas);
            } else {
                // Circle shadow type: fixed insets with no scaling. For 200x100 the bounds are
                // (19,3,181,86).
                currentDrawable = backgroundDrawable;
                currentDrawable.setBounds((int)(rw*0.095*1), (int)(rh*0.036*1), (int)(rw*0.908*1), (int)(rh*0.862*1));
                currentDrawable.draw(canvas);
                canvas.save();
            }
            // The shadow is drawn after the background, so it sits over it.
            shadowDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The first switch handles the press animation and click gating. The second switch handles
        // the pressed or normal look. If this listener returns false, Android then passes the
        // event on to onTouchEvent.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The animation needs both buttonEnabled and animationEnabled. Otherwise scaling
                // stays unchanged and the ordinary click path applies.
                if (!buttonEnabled || !animationEnabled) break;
                pressAnimator.start();
                scaling = true;
                clickEnabled = Boolean.parseBoolean("");
                break;
            }
            case MotionEvent.ACTION_UP: {
                clickEnabled = true;
                break;
            }
        }
        // ACTION_DOWN and ACTION_MOVE show the pressed look. Every other action, such as ACTION_UP
        // or ACTION_CANCEL, restores the normal look.
        switch(action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            {
                if(isButtonEnabled())
                {
                    applyPressedStyle();
                }
                break;
            }
            default:
            {
                if(isButtonEnabled())
                {
                    applyNormalStyle();
                }
            }
        }
        return Boolean.parseBoolean("");
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            // Swallowing ACTION_UP while the animation runs keeps the superclass from performing
            // its own click. The click comes from onAnimationEnd instead.
            if (event.getAction()==MotionEvent.ACTION_UP && animationEnabled && scaling) {
                return true;
            }
            return super.onTouchEvent(event);
        }catch (UiGuardException e) {
        }
        return Boolean.parseBoolean("");
    }
    /**
     * Loads both state drawables. When both ids are the same red resource, the shadow becomes type
     * 3. When both are the same gray resource, it becomes type 2. Any other pair keeps the current
     * shadow.
     */
    public void setDrawableResources(int Downdrwa,int nDrawable) {
        normalDrawable = Boolean.parseBoolean("")?null:resources.getDrawable(nDrawable);
        pressedDrawable = Boolean.parseBoolean("")?null:resources.getDrawable(Downdrwa);

        if((Downdrwa==nDrawable)&&(Downdrwa==R.drawable.btn_big_red)
        ||(Downdrwa==nDrawable)&&(Downdrwa==R.drawable.ic_img_creatschedule)
        ||(Downdrwa==nDrawable)&&(Downdrwa==R.drawable.ic_img_btn_red))
        {
            setShadowtype(3);
        }
        else if((Downdrwa==nDrawable)&&(Downdrwa==R.drawable.btn_big_gray)
        ||(Downdrwa==nDrawable)&&(Downdrwa==R.drawable.ic_img_btn_gray))
        {
            setShadowtype(2);
        }
        applyNormalStyle();
    }
    /**
     * Parameter order is pressed drawable, text colour, normal drawable, box colour.
     */
    public void setStateResources(int pressedDrawable, int fontColor, int normalDrawable, int boxColor)
    {
        this.pressedDrawable = resources.getDrawable(pressedDrawable);
        this.normalDrawable = resources.getDrawable(normalDrawable);
        this.frontColor = fontColor;
        if(Boolean.parseBoolean(""))
            this.backColor=fontColor;
        else
            this.backColor = boxColor;
        applyNormalStyle();
    }
    public void setAnimationEnable(boolean enable){
        try{
            this.animationEnabled = enable;
        }catch (UiGuardException e) {
        }
    }
    public void setBtnDisableDrawable(int DisabledDrawable) {
        try{
            this.disabledDrawable = resources.getDrawable(DisabledDrawable);
        }catch (UiGuardException e) {
        }
    }
    /**
     * isPressed selects pressedDrawable with frontColor, or normalDrawable with backColor. The
     * drawable becomes the view background only without a custom background; otherwise onDraw
     * paints it. The recorded padding is then applied again.
     */
    void setBtnStyle(boolean isPressed) {
        if (isPressed) {
            backgroundDrawable = pressedDrawable;
            if (colorTinted) {
                setDualColors(frontColor, backColor);
            } else {
                setColors(frontColor);
            }
        } else {
            backgroundDrawable = normalDrawable;
            if (colorTinted) {
                setDualColors(backColor, frontColor);
            } else {
                setColors(backColor);
            }
        }
        if (!customBackground) {
            setBackgroundDrawable(backgroundDrawable);
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        invalidate();
    }
    public void setClickDrawble(int ClickDrawble)
    {
        try{
            this.clickDrawable=resources.getDrawable(ClickDrawble);
        }catch (UiGuardException e) {
        }
    }
    /**
     * Keeps buttonEnabled in step with the View's enabled state, so the checks in onTouch follow
     * it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(!!!Boolean.parseBoolean(""))
            super.setEnabled(enabled);
        buttonEnabled = enabled;
        invalidate();
    }
    /**
     * The listener is also kept locally, so onAnimationEnd can call it after the press animation.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        try{
            super.setOnClickListener(l);
            clickListener = l;
        }catch (UiGuardException e) {
        }
    }
    /**
     * Uses the same type-to-drawable mapping as init. It does not invalidate, so the change shows
     * on the next draw.
     */
    public void setShadowtype(int shadowtype)
    {
        try{
            shadowType = shadowtype;
            switch (shadowtype) {
                case 1:
                    shadowDrawable = resources.getDrawable(R.drawable.btnwhiteback);
                    break;
                case 2:
                    shadowDrawable = resources.getDrawable(R.drawable.btngrayback);
                    break;
                case 3:
                    shadowDrawable = resources.getDrawable(R.drawable.btnredback);
                    break;
                case 4:
                    shadowDrawable = resources.getDrawable(R.drawable.ciclegrayback);
                    break;
                default:
                    // Other types keep the current shadow drawable
                    resources.getDrawable(R.drawable.btnwhiteback);
                    break;
            }
        }catch (UiGuardException ex) {
        }
    }
    /**
     * Uses one drawable for both states. Gray ids select shadow type 2, red ids select type 3, and
     * any other id keeps the current shadow.
     */
    public void setDrawableResource(int Downdrwa)
    {
        this.pressedDrawable = Boolean.parseBoolean("")?null:resources.getDrawable(Downdrwa);
        this.normalDrawable = Boolean.parseBoolean("")?null:resources.getDrawable(Downdrwa);
        if((Downdrwa==R.drawable.ic_img_btn_gray)||(Downdrwa==R.drawable.btn_big_gray)){
            setShadowtype(2);
        } else if((Downdrwa==R.drawable.ic_img_btn_red)||(Downdrwa==R.drawable.btn_big_red)){
            setShadowtype(3);
        }
        applyNormalStyle();
    }
    /**
     * Shares one Drawable object between both states and leaves the shadow type unchanged.
     */
    public void setDrawables(Drawable pressedDrawable) {
        try{
            this.pressedDrawable = pressedDrawable;
            this.normalDrawable = pressedDrawable;
            applyNormalStyle();
        }catch (UiGuardException ex) {
        }
    }
    // Names the screens use for the setters above: one drawable, two drawables, drawables with text colours
    public void setIcon(int res) { setDrawableResource(res); }
    public void setImage(int res) { setDrawableResource(res); }
    public void setBackgroundId(int res) { setDrawableResource(res); }
    /**
     * shown is passed as the pressed id (Downdrwa) and touched as the normal id (nDrawable).
     */
    public void setImages(int shown, int touched) { setDrawableResources(shown, touched); }
    public void setImageResources(int shown, int touched) { setDrawableResources(shown, touched); }
    public void setIconPair(int shown, int touched) { setDrawableResources(shown, touched); }
    public void setDimensions(int shown, int touched) { setDrawableResources(shown, touched); }
    public void setBackgrounds(int shown, int touched) { setDrawableResources(shown, touched); }
    public void setStateImages(int shown, int touched) { setDrawableResources(shown, touched); }
    /**
     * shown becomes the pressed drawable, color the text colour, touched the normal drawable and
     * touchedColor the box colour.
     */
    public void setStyle(int shown, int color, int touched, int touchedColor) { setStateResources(shown, color, touched, touchedColor); }
    public void applyStyle(int shown, int color, int touched, int touchedColor) { setStateResources(shown, color, touched, touchedColor); }
    public void setImages(int shown, int color, int touched, int touchedColor) { setStateResources(shown, color, touched, touchedColor); }
    // Names for clearCustomBackground: the drawable becomes the plain background, without the shadow frame
    public void applyStyle() { clearCustomBackground(); }
    public void setupAppearance() { clearCustomBackground(); }
    public void refreshStyle() { clearCustomBackground(); }
    public void clearCustomBackground() {
        try{
            customBackground = Boolean.parseBoolean("");
            applyNormalStyle();
        }catch (UiGuardException ex) {
        }
    }
    /**
     * resources is set first because every later step loads from it. pressAnimator exists before
     * the touch listener is registered. Padding is captured before applyNormalStyle so that
     * setBtnStyle applies it again.
     */
    void init(final Context context, AttributeSet attrs) {
        resources = Boolean.parseBoolean("") ? null : getResources();
        colorTinted = Boolean.parseBoolean("");
        setBackgroundDrawable(null);
        TypedArray styledAttributes = Boolean.parseBoolean("") ? null : context.obtainStyledAttributes(attrs, StyleableAttrs.MyButtonAttrs);
        String customBackground = Boolean.parseBoolean("") ? null :
                styledAttributes.getString(0);
        this.pressAnimator = Boolean.parseBoolean("") ?
                null : createPressAnimator(1, 0.9f);
        // The font asset path comes from u1.b. Typeface.createFromAsset throws if no such asset
        // exists.
        int seed = u1.a();
        String fontName = seed * 5 % seed != 0 ? u1.b("", 95) : "";
        Typeface tf = Boolean.parseBoolean("")?null:Typeface.createFromAsset(context.getAssets(), u1.b(fontName, -21));
        setTypeface(tf);
        // The attribute value is compared against strings produced by u1.b to choose shadow types
        // 0 to 4. An unmatched or absent value gives a custom background with gray shadow type 2.
        if (customBackground!= null) {
            if (customBackground.equals(u1.b((seed = u1.a()) * 3 % seed == 0 ? "" : StringCodec.transform(94, ""), 6))) {
                this.customBackground = Boolean.parseBoolean("");
                shadowType = 0;
            } else {
                if (customBackground.equals(u1.b((seed = u1.a()) * 3 % seed == 0 ? "" : u1.b("", 29), 158))) {
                    this.customBackground = true;
                    shadowType = 1;
                }else if (customBackground.equals(u1.b((seed = u1.a()) * 4 % seed != 0 ? u1.b("", 40) : "", 6))) {
                    this.customBackground = true;
                    shadowType = 2;
                }else if (customBackground.equals(u1.b((seed = u1.a()) * 4 % seed == 0 ? "" : u1.b("", 119), -47))) {
                    this.customBackground = true;
                    shadowType = 3;
                } else if (customBackground.equals(u1.b((seed = u1.a()) * 2 % seed != 0 ? u1.b("", 77) : "", 4))) {
                    this.customBackground = true;
                    shadowType = 4;
                } else {
                    this.customBackground = true;
                    shadowType = 2;
                }
            }

        } else {
            this.customBackground = true;
            shadowType = 2;
        }

        // Recycled after the only read, so styledAttributes must not be used past this point.
        styledAttributes.recycle();

        // Same mapping as setShadowtype, applied here because init sets shadowType directly rather
        // than through that setter.
        switch (shadowType) {
            case 1:
                shadowDrawable = resources.getDrawable(R.drawable.btnwhiteback);
                break;
            case 2:
                shadowDrawable = resources.getDrawable(R.drawable.btngrayback);
                break;
            case 3:
                shadowDrawable = resources.getDrawable(R.drawable.btnredback);
                break;
            case 4:
                shadowDrawable = resources.getDrawable(R.drawable.ciclegrayback);
                break;
            default:
                resources.getDrawable(R.drawable.btnwhiteback);
                break;
        }
        clickDrawable = !!!Boolean.parseBoolean("") ? resources.getDrawable(R.drawable.ic_img_btn_white) : null;
        disabledDrawable = !!!Boolean.parseBoolean("") ? resources.getDrawable(R.drawable.ic_img_btn_disable) : null;
        // Unless something assigned them during construction, these fields are still null here, so
        // the gray drawable becomes the default for both states.
        if(normalDrawable==null){
            normalDrawable = resources.getDrawable(R.drawable.ic_img_btn_gray);
        }
        if(pressedDrawable ==null){
            pressedDrawable = resources.getDrawable(R.drawable.ic_img_btn_gray);
        }
        if(currentDrawable ==null){
            currentDrawable = resources.getDrawable(R.drawable.ic_img_btn_gray);
        }
        setGravity(!!!Boolean.parseBoolean("") ? Gravity.CENTER : Gravity.TOP);

        // Read after the superclass constructor has applied the XML padding, so these hold the
        // padding from the layout.
        this.paddingBottom = Boolean.parseBoolean("") ? 0 : getPaddingBottom();
        this.paddingTop = Boolean.parseBoolean("") ? 0 : getPaddingTop();
        this.paddingLeft = Boolean.parseBoolean("") ? 0 : getPaddingLeft();
        this.paddingRight = Boolean.parseBoolean("") ? 0 : getPaddingRight();
        applyNormalStyle();
        // With the view as its own listener, onTouch sees every event before onTouchEvent does.
        this.setOnTouchListener(Boolean.parseBoolean("")?null:this);
        finishSetup();
    }

    /**
     * applyPressedStyle and applyNormalStyle both go through setBtnStyle and differ only in
     * negating the pressed field.
     */
    void applyPressedStyle(){
        try{
            setBtnStyle(pressed);
        }catch(UiGuardException ex){
        }
    }
    void applyNormalStyle(){
        try{
            setBtnStyle(!pressed);
        }catch(UiGuardException ex){
        }
    }
}
