/*
 * Wraps a list adapter so that each row's view is placed inside a SlideMenuLayout, and hands the
 * list the layout plus its slide width and height. Count, item and id queries pass through to the
 * wrapped adapter and fall back to 0 or null when it throws ControlFailureException. getView
 * builds a new layout when no recycled view is given, or otherwise rebinds the wrapped content
 * inside the recycled layout. Only the first 5 rows (when notifications are enabled) or the first
 * 7 rows show the menu. This matches the rows the owning list lets the user slide.
 */
package com.cyvolor.controls;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.schedule.RemoteSettings;
import com.cyvolor.remote_ecp.R;

class SlideAdapter extends BaseAdapter {
	final TimerListViewClimate owner;
	final ListAdapter adapter;

	SlideAdapter(TimerListViewClimate listViewClimate, ListAdapter listAdapter) {
		this.owner = listViewClimate;
		adapter = listAdapter;
	}

	/**
	 * Returning 0 on failure makes the list show no rows instead of propagating the exception.
	 */
	public int getCount() {
		try {
			return adapter.getCount();
		} catch (ControlFailureException e) {
			return 0;
		}
	}

	public Object getItem(int position) {
		try {
			return adapter.getItem(position);
		} catch (ControlFailureException e) {
			return null;
		}
	}

	public long getItemId(int position) {
		try {
			return adapter.getItemId(position);
		} catch (ControlFailureException e) {
			return 0;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			View view = adapter.getView(position, convertView, parent);

			// The owner's slideMenu is overwritten on every call, so it always refers to the row
			// built most recently.
			owner.slideMenu = new SlideMenuLayout(owner.context);
			owner.slideMenu.setContentView(view);
			owner.slideMenu.setSlideMenuItems(owner.switchStates[position]);
			owner.slideMenu.addView(view);
			// The owner reads slideWidth when deciding whether a drag is a slide. While no row has
			// been built it stays 0, and no slide can start.
			owner.slideWidth = owner.slideMenu.getSlidewidth();
			owner.slideHeight = owner.slideMenu.getSlideheight();

			// only the leading rows show their slide menu
			if (position < (RemoteSettings.notifyEnabled ? 5 : 7)){
				owner.slideMenu.menuLayout.setVisibility(View.VISIBLE);
				owner.slideMenu.menuView.setVisibility(View.VISIBLE);
			} else {
				owner.slideMenu.menuLayout.setVisibility(View.INVISIBLE);
				owner.slideMenu.menuView.setVisibility(View.INVISIBLE);
			}
		} else {
			owner.slideMenu = (SlideMenuLayout) convertView;
			owner.slideMenu.updateSlideMenuItems(owner.switchStates[position]);

			// The wrapped adapter rebinds into the existing content view, so recycling keeps the
			// same inner view instead of inflating a new one.
			adapter.getView(position, owner.slideMenu.getContentView(), parent);

			// A recycled row may have held the other kind of row, so its height is reset each
			// time. Leading rows use the slideHeight of the last fresh row, and other rows use the
			// dp_72 dimension. For example, with notifications enabled, position 4 shows the menu
			// and position 5 hides it.
			if (position < (RemoteSettings.notifyEnabled ? 5 : 7)) {
				owner.slideMenu.setLayoutParams(new AbsListView.LayoutParams(
						owner.slideMenu.getWidth(), owner.slideHeight));
				owner.slideMenu.menuLayout.setVisibility(View.VISIBLE);
				owner.slideMenu.menuView.setVisibility(View.VISIBLE);
			} else {
				Resources res = owner.getResources();
				float height = res.getDimension(R.dimen.dp_72);

				owner.slideMenu.setLayoutParams(new AbsListView.LayoutParams(
						owner.slideMenu.getWidth(), (int) height));
				owner.slideMenu.menuLayout.setVisibility(View.INVISIBLE);
				owner.slideMenu.menuView.setVisibility(View.INVISIBLE);
			}
		}

		return owner.slideMenu;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * The observer is registered on both this adapter and the wrapped one, so changes from either
	 * one reach the list.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		try {
			// Observers attach to the wrapped adapter too, so its own change notifications reach the
			// list.
			adapter.registerDataSetObserver(observer);
		} catch (ControlFailureException e) {
		}
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		try {
			adapter.unregisterDataSetObserver(observer);
		} catch (ControlFailureException e) {
		}
	}
}
