/*
 * Inflates one layout for a BaseActivity and keeps the activity and root view under several
 * aliases. update calls six hooks in a fixed order; subclasses override the ones they need and the
 * rest stay empty.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A full-screen page of the newer screens: inflates its layout for its activity, which shows it
 * with setPanel. The screens name the activity and the inflated view in several ways; all name
 * the same two objects. The hooks run when the activity refreshes its panel.
 */
public class BasePanel {
    public BaseActivity activity;
    public BaseActivity activityRef;
    public BaseActivity hostActivity;
    public View rootView;
    public View itemView;
    public View root;

    public BasePanel(BaseActivity baseActivity, int layout) {
        activity = activityRef = hostActivity = baseActivity;
        // Inflated with no parent, so the root element's layout_ attributes are not applied at
        // inflation.
        rootView = itemView = root = LayoutInflater.from(baseActivity).inflate(layout, null);
    }

    public View getView() {
        return rootView;
    }

    protected int getDisplayWidth() {
        return activity.getScreenWidth();
    }

    protected int getDisplayHeight() {
        return activity.getScreenHeight();
    }

    protected int screenWidth() {
        return getDisplayWidth();
    }

    protected int screenHeight() {
        return getDisplayHeight();
    }

    /** Brings the page up to date with the stored data; each screen overrides its own hook. */
    public void update() {
        // refreshView and refreshViews are not part of this sequence, so a screen that overrides
        // only them is not touched by update.
        onResumeData();
        onShown();
        populate();
        refresh();
        syncSettings();
        reload();
    }

    public void onResumeData() {
    }

    public void onShown() {
    }

    public void populate() {
    }

    public void refresh() {
    }

    public void syncSettings() {
    }

    public void reload() {
    }

    public void refreshView() {
    }

    public void refreshViews() {
    }
}
