/*
 * Wraps a ListAdapter so each row it produces sits inside a SlideMenuLayout for a TimerListView,
 * which installs it through setAdapter. Count, item and id queries go straight to the wrapped
 * adapter, giving 0 or null if it throws ControlStateException. getView stores the row it returns
 * in the owner's itemView field and records the row's slide width and height in the owner, where
 * the list's swipe handling reads them. Only rows below position 5, or 7 when notifications are
 * off, show their slide menu.
 */
package com.cyvolor.controls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import app.schedule.RemoteSettings;

import com.cyvolor.remote_ecp.R;

/**
 * ListAdapterWrapper
 */
class AdapterWrapper extends BaseAdapter {
    // adapter
    final ListAdapter wrapped;

    /**
     * The list whose checked flags are read and whose itemView, slideWidth and slideHeight fields
     * this adapter writes.
     */
    private final TimerListView owner;

    /**
     * @param adapter
     */
    AdapterWrapper(TimerListView lv, ListAdapter adapter) {
        super();
        this.owner = lv;
        this.wrapped = adapter;
    }

    @Override
    public int getCount() {
        try {
            return wrapped.getCount();
        } catch (ControlStateException ex) {
            // ignored
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try {
            return wrapped.getItem(position);
        } catch (ControlStateException ex) {
            // ignored
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        try {
            return wrapped.getItemId(position);
        } catch (ControlStateException ex) {
            // ignored
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;
        ListAdapter wp;
        RelativeLayout linear;
        TimerListView lv;
        // With nothing to recycle, a new SlideMenuLayout is built around the wrapped adapter's row
        // and seeded with that position's checked flag.
        if (null == view) {
            v = wrapped.getView(position, view, parent);
            owner.itemView = new SlideMenuLayout(owner.context);
            owner.itemView.setContentView(v);
            owner.itemView.setSlideMenuItems(owner.checkedStates[position]);
            linear = owner.itemView;
            linear.addView(v);
            // The owner's slide size comes from the newest created row; until one exists
            // slideWidth stays 0 and the list starts no swipes.
            owner.slideWidth = owner.itemView.getSlidewidth();
            owner.slideHeight = owner.itemView.getSlideheight();

            // Example: with notifyEnabled true, position 4 shows its menu and position 5 hides it;
            // with it false the cut moves to 7.
            if (position < (RemoteSettings.notifyEnabled ? 5 : 7)) {
                owner.itemView.menuLayout.setVisibility(View.VISIBLE);
                owner.itemView.menuView.setVisibility(View.VISIBLE);
            } else {
                owner.itemView.menuLayout.setVisibility(View.INVISIBLE);
                owner.itemView.menuView.setVisibility(View.INVISIBLE);
            }
        } else {
            // The recycled view is cast to the SlideMenuLayout built above, and the wrapped
            // adapter rebinds its stored content view in place. The height is set again because
            // the recycled row may have belonged to the other group.
            owner.itemView = (SlideMenuLayout) view;
            owner.itemView.setChecked(owner.checkedStates[position]);
            wp = wrapped;
            lv = owner;

            wp.getView(position, lv.itemView.getContentView(), parent);

            if (position < (!RemoteSettings.notifyEnabled ? 7 : 5)) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(owner.itemView.getWidth(), owner.slideHeight);
                owner.itemView.setLayoutParams(lp);
                owner.itemView.menuLayout.setVisibility(View.VISIBLE);
                owner.itemView.menuView.setVisibility(View.VISIBLE);
            } else {
                // Rows without a menu get the fixed dp_112 height instead of slideHeight.
                owner.itemView.setLayoutParams(new AbsListView.LayoutParams(
                        owner.itemView.getWidth(),
                        (int) owner.getResources().getDimension(R.dimen.dp_112)));
                owner.itemView.menuLayout.setVisibility(View.INVISIBLE);
                owner.itemView.menuView.setVisibility(View.INVISIBLE);
            }
        }
        return owner.itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        try {
            // Observers are registered with the wrapped adapter too, so its own data changes reach
            // the list.
            wrapped.registerDataSetObserver(observer);
        } catch (ControlStateException ex) {
            // ignored
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Mirrors registration, so the observer is removed from both adapters.
        super.unregisterDataSetObserver(observer);
        try {
            wrapped.unregisterDataSetObserver(observer);
        } catch (ControlStateException ex) {
            // ignored
        }
    }
}
