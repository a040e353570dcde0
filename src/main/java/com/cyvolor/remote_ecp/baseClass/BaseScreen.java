package com.cyvolor.remote_ecp.baseClass;

import android.view.LayoutInflater;
import android.view.View;

public class BaseScreen {

    private static long lastClickTime = 0;

    protected View view;
    public BaseActivity activity;

    /**
     * BaseScreen Constructor
     *
     * @param baseActivity is the activity of screen
     * @param layout       is the id of screen
     */
    public BaseScreen(BaseActivity baseActivity, int layout) {
        activity = baseActivity;
        inflate(layout);
    }

    // Returns true when called again within 500 ms of the previous call.
    public static boolean isDoubleClick() {
        try {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (timeD < 500) {
                lastClickTime = time;
                return true;
            }
            lastClickTime = time;
            return false;
        } catch (FallbackException ignored) {
        }
        return false;
    }

    public static boolean isBusy() {
        return isDoubleClick();
    }

    /**
     * Hook called by init()
     */
    public void onInit() {
    }

    /**
     * getView function
     *
     * @return current view
     */
    public View getView() {
        return view;
    }

    /**
     * getScreenWidth Function
     *
     * @return activity width
     */
    protected int getScreenWidth() {
        try {
            return activity.getScreenWidth();
        } catch (FallbackException ignored) {
        }
        return 0;
    }

    /**
     * getScreenHeight Function
     *
     * @return activity height
     */
    protected int getScreenHeight() {
        try {
            return activity.getScreenHeight();
        } catch (FallbackException ignored) {
        }
        return 0;
    }

    /**
     * init Function
     */
    public void init() {
        onInit();
    }

    /**
     * inflate Function
     *
     * @param id is the layout id of the current screen
     */
    public void inflate(int id) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            view = layoutInflater.inflate(id, null);
    }
}
