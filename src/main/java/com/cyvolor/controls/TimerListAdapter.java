/*
 * Binds a list of ConnectionSettings entries to rows of a timer list, using one row layout for
 * every position. getView inflates or reuses a row and looks its views up into the adapter's
 * fields. It then gives every text view a typeface loaded from the app assets and sizes both the
 * timer part and the blank part of the row to iMobile_AppGlobalVar.Width. Positions 0 to 6 fill
 * the timer part with a weekday name, three text values, a visibility flag and an active or
 * inactive look taken from the entry; positions from 7 on show only the entry's message. The view
 * fields are shared state rewritten on every getView call, so they point into the row bound most
 * recently.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.util.List;
import java.util.Locale;

/**
 * List adapter that does all of its per-row work in getView. The fields below are a scratch area
 * that getView fills before it uses them; they are not holders kept with each recycled row.
 */
public class TimerListAdapter extends BaseAdapter
{
	/**
	 * Text views of the current row. getView finds each one by id inside itemLayout (locatorText
	 * inside blankLayout) before it sets a typeface or text on it, so a value here only describes
	 * the last row bound.
	 */
	TextView timerNoText = null;
	TextView dayText = null;
	TextView timerStrText = null;
	TextView startLabelText = null;
	TextView startTimeText = null;
	TextView endLabelText = null;
	TextView endTimeText = null;
	TextView fullChargeText = null;
	TextView locatorText = null;

	/**
	 * timerImage gets the active or inactive drawable for positions 0 to 6. maskImage is looked up
	 * inside blankLayout.
	 */
	ImageView timerImage = null;
	ImageView maskImage = null;

	/**
	 * The two alternative halves of a row. getView shows itemLayout and hides blankLayout for
	 * positions below 7, and does the reverse from 7 on; both halves take their width from
	 * iMobile_AppGlobalVar.Width.
	 */
	ConstraintLayout itemLayout = null;
	ConstraintLayout blankLayout = null;

	/**
	 * Containers whose alpha marks a timer as active (1.0) or inactive (0.3). layoutEndTime is
	 * also dimmed for a connected entry whose isEnabled() is true.
	 */
	LinearLayout layoutTimerNo = null;
	LinearLayout layoutStartTime = null;
	LinearLayout layoutEndTime = null;

	/**
	 * Source of the asset manager, the layout inflater, the weekday strings and the state
	 * drawables.
	 */
	private Context context;

	/**
	 * Held by reference exactly as passed in. getCount reports its size and getView reads the
	 * entry at each position from it, so changes made through that reference are seen by later
	 * calls.
	 */
	private List<ConnectionSettings> ttimers;

	/**
	 * Stores both arguments as given, without checks.
	 */
	public TimerListAdapter(Context context, List<ConnectionSettings> timers)
	{
		this.context = context;
		this.ttimers = timers;
	}

	@Override
	public int getCount()
	{
		// The row count equals the list size; for example, 8 entries give rows 0 to 6 as weekday
		// timers plus one message row at position 7. A TimerDataException from the list is
		// reported as 0 rows.
		try
		{
			return this.ttimers.size();
		}
		catch (TimerDataException e)
		{
			return 0;
		}
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the ConnectionSettings entry; code
	 * that wants the entry has to index the list.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	/**
	 * The position also serves as the row id, so an id stays tied to an entry only while the list
	 * order stays the same.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Integer.parseInt("0") gives 0, so every test of the form parseInt(...) != 0 on a "0"
		// argument takes its else branch. Here that branch loads the asset manager and the u1.a()
		// value used in the next test.
		Context appContext = this.context;
		String flag = "0";
		int parsed = Integer.parseInt("0");
		TimerListAdapter adapter = null;
		int seed;
		int divisor;
		AssetManager assets;
		if (parsed != 0)
		{
			seed = 1;
			divisor = 1;
			assets = null;
		}
		else
		{
			assets = appContext.getAssets();
			seed = u1.a();
			divisor = seed;
		}
		// Which of the two literals becomes the font name depends on the test against the u1.a()
		// value. The chosen string then goes through u1.b with key 1 in the following else branch,
		// fontStep becomes 6, and the result is the path handed to createFromAsset.
		String fontName;
		if (seed * 4 % divisor == 0)
		{
			fontName = "gmmpv)JEJU[~bjzse#LUgwuqz7Vyywjm/vwb";
		}
		else
		{
			fontName = u1.b("!,-/q/~v~j3afdodb:``mli:e9`41>2019382?i", 103);
		}
		int fontStep;
		if (Integer.parseInt("0") != 0)
		{
			fontStep = 4;
		}
		else
		{
			fontName = u1.b(fontName, 1);
			fontStep = 6;
		}
		// fontStep is 6 here, so the typeface is loaded and the inflater is taken from this
		// adapter's context. A new typeface is created on every getView call and is shared by all
		// text views of the row.
		Typeface font;
		TimerListAdapter inflaterOwner;
		if (fontStep != 0)
		{
			font = Typeface.createFromAsset(assets, fontName);
			inflaterOwner = this;
		}
		else
		{
			font = null;
			inflaterOwner = null;
		}
		LayoutInflater inflater = LayoutInflater.from(inflaterOwner.context);
		// A recycled row is reused as it is; only a null convertView inflates the layout. Because
		// the inflate call passes a null root, no parent params are attached to the row's outer
		// view; the code only changes the params of inner views.
		View itemView;
		if (convertView == null)
		{
			itemView = inflater.inflate(R.layout.chg_timerlist_item_newx_16my, null);
		}
		else
		{
			itemView = convertView;
		}
		// timerlist_item must exist in the row and must sit inside a ConstraintLayout, because its
		// params are cast to ConstraintLayout.LayoutParams below.
		View itemRoot = itemView.findViewById(R.id.timerlist_item);
		// From here on, each lookup runs through paired tests on a flag string and a step counter.
		// An else branch on the flag sets it to "9" and adds a nonzero amount to the counter, so
		// the following counter test is true; that test does the real work and puts the flag back
		// to "0". Example at the width step: state is "0", so paramsStep becomes 0 + 4 = 4, and
		// then 4 != 0 applies the params and resets paramsStep to 0.
		int parsedItem = Integer.parseInt("0");
		String nineFlag = "9";
		int itemStep;
		String state;
		if (parsedItem != 0)
		{
			state = "0";
			itemStep = 7;
		}
		else
		{
			this.itemLayout = (ConstraintLayout) itemRoot;
			itemStep = 13;
			state = "9";
		}
		// itemStep is 13 here, so the params are read and state is reset to "0". That lets the
		// next flag test take the branch that sets the width.
		ViewGroup.MarginLayoutParams itemParams;
		int paramsStep;
		if (itemStep != 0)
		{
			itemParams = (ConstraintLayout.LayoutParams) this.itemLayout.getLayoutParams();
			state = "0";
			paramsStep = 0;
		}
		else
		{
			paramsStep = itemStep + 5;
			itemParams = null;
		}
		if (Integer.parseInt(state) != 0)
		{
			paramsStep += 14;
			itemParams = null;
		}
		else
		{
			// Every row takes its width from iMobile_AppGlobalVar.Width. Changing the
			// params object alone is not enough; setLayoutParams below applies it and requests a
			// new layout.
			itemParams.width = iMobile_AppGlobalVar.Width;
			paramsStep += 4;
			state = "9";
		}
		if (paramsStep != 0)
		{
			this.itemLayout.setLayoutParams(itemParams);
			state = "0";
			paramsStep = 0;
		}
		else
		{
			paramsStep += 12;
		}
		// Every row text and image view below is looked up inside itemLayout, not in the whole
		// row, so these ids must belong to that subtree.
		ViewGroup titleParent;
		if (Integer.parseInt(state) != 0)
		{
			paramsStep += 12;
			titleParent = null;
		}
		else
		{
			titleParent = this.itemLayout;
			paramsStep += 9;
			adapter = this;
			state = "9";
		}
		View titleView;
		int titleStep;
		if (paramsStep != 0)
		{
			titleView = titleParent.findViewById(R.id.text_itemtitle);
			state = "0";
			titleStep = 0;
		}
		else
		{
			titleStep = paramsStep + 13;
			titleView = null;
		}
		int timerStrStep;
		if (Integer.parseInt(state) != 0)
		{
			timerStrStep = titleStep + 4;
		}
		else
		{
			// dayText holds the weekday title. It is assigned through adapter, which the preceding
			// branch set to this.
			adapter.dayText = (TextView) titleView;
			timerStrStep = titleStep + 13;
			adapter = this;
			state = "9";
		}
		ViewGroup timerStrParent;
		int timerStrId;
		int timerNoStep;
		if (timerStrStep != 0)
		{
			timerStrParent = this.itemLayout;
			state = "0";
			timerStrId = R.id.chListItemShowTimerStr;
			timerNoStep = 0;
		}
		else
		{
			timerStrId = 1;
			timerNoStep = timerStrStep + 15;
			timerStrParent = null;
		}
		TextView timerStrView;
		if (Integer.parseInt(state) != 0)
		{
			timerNoStep += 9;
			timerStrView = null;
		}
		else
		{
			// The id comes from timerStrId, which the branch just taken set to
			// R.id.chListItemShowTimerStr.
			timerStrView = (TextView) timerStrParent.findViewById(timerStrId);
			timerNoStep += 7;
			state = "9";
		}
		TimerListAdapter timerNoOwner;
		int timerNoNext;
		if (timerNoStep != 0)
		{
			adapter.timerStrText = timerStrView;
			adapter = this;
			timerNoOwner = adapter;
			state = "0";
			timerNoNext = 0;
		}
		else
		{
			timerNoNext = timerNoStep + 12;
			timerNoOwner = null;
		}
		int timerNoFind;
		int timerNoId;
		ViewGroup timerNoParent;
		if (Integer.parseInt(state) != 0)
		{
			timerNoFind = timerNoNext + 4;
			timerNoId = 1;
			timerNoParent = null;
		}
		else
		{
			timerNoParent = timerNoOwner.itemLayout;
			timerNoFind = timerNoNext + 8;
			state = "9";
			timerNoId = R.id.text_timer_no;
		}
		int startLabelStep;
		if (timerNoFind != 0)
		{
			// timerNoText is stored through adapter, which already points to this.
			adapter.timerNoText = (TextView) timerNoParent.findViewById(timerNoId);
			state = "0";
			startLabelStep = 0;
		}
		else
		{
			startLabelStep = timerNoFind + 6;
		}
		int startLabelFind;
		ViewGroup startLabelParent;
		TimerListAdapter startOwner;
		if (Integer.parseInt(state) != 0)
		{
			startLabelFind = startLabelStep + 7;
			startLabelParent = null;
			startOwner = null;
		}
		else
		{
			startLabelParent = this.itemLayout;
			startLabelFind = startLabelStep + 5;
			startOwner = this;
			state = "9";
		}
		View startLabelView;
		if (startLabelFind != 0)
		{
			startLabelView = startLabelParent.findViewById(R.id.chListItemShowStartStr);
			state = "0";
			startLabelFind = 0;
		}
		else
		{
			startLabelFind += 12;
			startLabelView = null;
		}
		if (Integer.parseInt(state) != 0)
		{
			startLabelFind += 12;
		}
		else
		{
			startOwner.startLabelText = (TextView) startLabelView;
			startLabelFind += 13;
			startOwner = this;
			state = "9";
		}
		int startTimeId;
		ViewGroup startTimeParent;
		int startTimeStep;
		if (startLabelFind != 0)
		{
			startTimeParent = this.itemLayout;
			state = "0";
			startTimeId = R.id.text_start_time;
			startTimeStep = 0;
		}
		else
		{
			startTimeStep = startLabelFind + 5;
			startTimeParent = null;
			startTimeId = 1;
		}
		int startTimeFind;
		TextView startTimeView;
		if (Integer.parseInt(state) != 0)
		{
			startTimeFind = startTimeStep + 5;
			startTimeView = null;
		}
		else
		{
			startTimeView = (TextView) startTimeParent.findViewById(startTimeId);
			startTimeFind = startTimeStep + 13;
			state = "9";
		}
		TimerListAdapter imageOwner;
		int imageStep;
		if (startTimeFind != 0)
		{
			startOwner.startTimeText = startTimeView;
			imageOwner = this;
			startOwner = imageOwner;
			state = "0";
			imageStep = 0;
		}
		else
		{
			imageStep = startTimeFind + 15;
			imageOwner = null;
		}
		int imageFind;
		ViewGroup imageParent;
		int imageId;
		if (Integer.parseInt(state) != 0)
		{
			imageFind = imageStep + 9;
			imageParent = null;
			imageId = 1;
		}
		else
		{
			imageParent = imageOwner.itemLayout;
			imageId = R.id.img_timer_list_item;
			imageFind = imageStep + 7;
			state = "9";
		}
		int endLabelStep;
		if (imageFind != 0)
		{
			// timerImage is stored through startOwner, which the previous branch left pointing to
			// this. The image only gets a drawable for positions below 7.
			startOwner.timerImage = (ImageView) imageParent.findViewById(imageId);
			state = "0";
			endLabelStep = 0;
		}
		else
		{
			endLabelStep = imageFind + 5;
		}
		int endLabelFind;
		ViewGroup endLabelParent;
		TimerListAdapter endOwner;
		if (Integer.parseInt(state) != 0)
		{
			endLabelFind = endLabelStep + 8;
			endLabelParent = null;
			endOwner = null;
		}
		else
		{
			endLabelParent = this.itemLayout;
			endLabelFind = endLabelStep + 7;
			endOwner = this;
			state = "9";
		}
		View endLabelView;
		int endLabelNext;
		if (endLabelFind != 0)
		{
			endLabelView = endLabelParent.findViewById(R.id.chListItemShowEndStr);
			state = "0";
			endLabelNext = 0;
		}
		else
		{
			endLabelNext = endLabelFind + 5;
			endLabelView = null;
		}
		int endTimeStep;
		if (Integer.parseInt(state) != 0)
		{
			endTimeStep = endLabelNext + 6;
		}
		else
		{
			endOwner.endLabelText = (TextView) endLabelView;
			endTimeStep = endLabelNext + 6;
			endOwner = this;
			state = "9";
		}
		int endTimeId;
		ViewGroup endTimeParent;
		int endTimeFind;
		if (endTimeStep != 0)
		{
			endTimeParent = this.itemLayout;
			state = "0";
			endTimeId = R.id.text_end_time;
			endTimeFind = 0;
		}
		else
		{
			endTimeFind = endTimeStep + 7;
			endTimeParent = null;
			endTimeId = 1;
		}
		TextView endTimeView;
		if (Integer.parseInt(state) != 0)
		{
			endTimeFind += 14;
			endTimeView = null;
		}
		else
		{
			endTimeView = (TextView) endTimeParent.findViewById(endTimeId);
			endTimeFind += 9;
			state = "9";
		}
		TimerListAdapter fullChargeOwner;
		if (endTimeFind != 0)
		{
			endOwner.endTimeText = endTimeView;
			fullChargeOwner = this;
			endOwner = fullChargeOwner;
			state = "0";
			endTimeFind = 0;
		}
		else
		{
			endTimeFind += 10;
			fullChargeOwner = null;
		}
		ViewGroup fullChargeParent;
		int fullChargeId;
		if (Integer.parseInt(state) != 0)
		{
			endTimeFind += 9;
			fullChargeParent = null;
			fullChargeId = 1;
		}
		else
		{
			fullChargeParent = fullChargeOwner.itemLayout;
			fullChargeId = R.id.text_fullcharge;
			endTimeFind += 14;
			state = "9";
		}
		// The typeface is applied in this order: dayText, timerStrText, timerNoText,
		// startLabelText, startTimeText, endLabelText, endTimeText, fullChargeText. An id missing
		// from the layout leaves its field null, and the setTypeface call on that field then
		// throws a NullPointerException.
		int typefaceStep;
		if (endTimeFind != 0)
		{
			endOwner.fullChargeText = (TextView) fullChargeParent.findViewById(fullChargeId);
			state = "0";
			typefaceStep = 0;
		}
		else
		{
			typefaceStep = endTimeFind + 5;
		}
		if (Integer.parseInt(state) != 0)
		{
			typefaceStep += 8;
		}
		else
		{
			this.dayText.setTypeface(font);
			typefaceStep += 14;
			state = "9";
		}
		if (typefaceStep != 0)
		{
			timerStrText.setTypeface(font);
			state = "0";
			typefaceStep = 0;
		}
		else
		{
			typefaceStep += 12;
		}
		int timerNoFontStep;
		if (Integer.parseInt(state) != 0)
		{
			timerNoFontStep = typefaceStep + 7;
		}
		else
		{
			this.timerNoText.setTypeface(font);
			timerNoFontStep = typefaceStep + 15;
			state = "9";
		}
		if (timerNoFontStep != 0)
		{
			startLabelText.setTypeface(font);
			state = "0";
			timerNoFontStep = 0;
		}
		else
		{
			timerNoFontStep += 14;
		}
		if (Integer.parseInt(state) != 0)
		{
			timerNoFontStep += 14;
		}
		else
		{
			this.startTimeText.setTypeface(font);
			timerNoFontStep += 12;
			state = "9";
		}
		int endFontStep;
		if (timerNoFontStep != 0)
		{
			endLabelText.setTypeface(font);
			state = "0";
			endFontStep = 0;
		}
		else
		{
			endFontStep = timerNoFontStep + 13;
		}
		int endTimeFontStep;
		if (Integer.parseInt(state) != 0)
		{
			endTimeFontStep = endFontStep + 6;
		}
		else
		{
			this.endTimeText.setTypeface(font);
			endTimeFontStep = endFontStep + 7;
			state = "9";
		}
		int layoutStep;
		if (endTimeFontStep != 0)
		{
			this.fullChargeText.setTypeface(font);
			state = "0";
			layoutStep = 0;
		}
		else
		{
			layoutStep = endTimeFontStep + 6;
		}
		// The three container layouts are found next, again inside itemLayout. They only receive
		// alpha values later, and only for positions 0 to 6.
		int timerNoLayoutStep;
		ViewGroup timerNoLayoutParent;
		TimerListAdapter layoutOwner;
		if (Integer.parseInt(state) != 0)
		{
			timerNoLayoutStep = layoutStep + 7;
			timerNoLayoutParent = null;
			layoutOwner = null;
		}
		else
		{
			timerNoLayoutParent = this.itemLayout;
			timerNoLayoutStep = layoutStep + 6;
			layoutOwner = this;
			state = "9";
		}
		View timerNoLayoutView;
		if (timerNoLayoutStep != 0)
		{
			timerNoLayoutView = timerNoLayoutParent.findViewById(R.id.layout_timer_no);
			state = "0";
			timerNoLayoutStep = 0;
		}
		else
		{
			timerNoLayoutStep += 10;
			timerNoLayoutView = null;
		}
		int startLayoutStep;
		if (Integer.parseInt(state) != 0)
		{
			startLayoutStep = timerNoLayoutStep + 9;
		}
		else
		{
			layoutOwner.layoutTimerNo = (LinearLayout) timerNoLayoutView;
			startLayoutStep = timerNoLayoutStep + 6;
			layoutOwner = this;
			state = "9";
		}
		// alphaStep is read only on the inactive path. There it becomes 4, which makes the
		// start-time container dim to 0.3.
		int alphaStep = 11;
		int startLayoutId;
		ViewGroup startLayoutParent;
		int startLayoutFind;
		if (startLayoutStep != 0)
		{
			startLayoutParent = this.itemLayout;
			state = "0";
			startLayoutId = R.id.layout_start_time;
			startLayoutFind = 0;
		}
		else
		{
			startLayoutFind = startLayoutStep + 11;
			startLayoutId = 1;
			startLayoutParent = null;
		}
		LinearLayout startLayoutView;
		if (Integer.parseInt(state) != 0)
		{
			startLayoutFind += 12;
			startLayoutView = null;
		}
		else
		{
			startLayoutView = (LinearLayout) startLayoutParent.findViewById(startLayoutId);
			startLayoutFind += 10;
			state = "9";
		}
		TimerListAdapter endLayoutOwner;
		int endLayoutStep;
		if (startLayoutFind != 0)
		{
			layoutOwner.layoutStartTime = startLayoutView;
			endLayoutOwner = this;
			layoutOwner = endLayoutOwner;
			state = "0";
			endLayoutStep = 0;
		}
		else
		{
			endLayoutStep = startLayoutFind + 10;
			endLayoutOwner = null;
		}
		int endLayoutFind;
		ViewGroup endLayoutParent;
		int endLayoutId;
		if (Integer.parseInt(state) != 0)
		{
			endLayoutFind = endLayoutStep + 13;
			endLayoutParent = null;
			endLayoutId = 1;
		}
		else
		{
			endLayoutParent = endLayoutOwner.itemLayout;
			endLayoutId = R.id.layout_endtime;
			endLayoutFind = endLayoutStep + 6;
			state = "9";
		}
		if (endLayoutFind != 0)
		{
			layoutOwner.layoutEndTime = (LinearLayout) endLayoutParent.findViewById(endLayoutId);
			state = "0";
			endLayoutFind = 0;
		}
		else
		{
			endLayoutFind += 12;
		}
		// timerlist_blank is searched in the whole row, not inside itemLayout, so it can sit
		// beside the timer part. Its params are cast to ConstraintLayout.LayoutParams, which
		// requires a ConstraintLayout parent.
		View blankView;
		TimerListAdapter blankOwner;
		if (Integer.parseInt(state) != 0)
		{
			endLayoutFind += 12;
			blankView = null;
			blankOwner = null;
		}
		else
		{
			blankView = itemView.findViewById(R.id.timerlist_blank);
			endLayoutFind += 9;
			blankOwner = this;
			state = "9";
		}
		int blankStep;
		if (endLayoutFind != 0)
		{
			blankOwner.blankLayout = (ConstraintLayout) blankView;
			blankOwner = this;
			state = "0";
			blankStep = 0;
		}
		else
		{
			blankStep = endLayoutFind + 4;
		}
		ViewGroup.MarginLayoutParams blankParams;
		if (Integer.parseInt(state) != 0)
		{
			blankStep += 14;
			blankParams = null;
		}
		else
		{
			blankParams = (ConstraintLayout.LayoutParams) blankOwner.blankLayout.getLayoutParams();
			blankStep += 8;
			state = "9";
		}
		// Same width rule as the timer part: both halves use iMobile_AppGlobalVar.Width, and the
		// setLayoutParams call that follows applies it.
		if (blankStep != 0)
		{
			blankParams.width = iMobile_AppGlobalVar.Width;
			state = "0";
			blankStep = 0;
		}
		else
		{
			blankStep += 14;
			blankParams = null;
		}
		if (Integer.parseInt(state) != 0)
		{
			blankStep += 14;
		}
		else
		{
			this.blankLayout.setLayoutParams(blankParams);
			blankStep += 11;
			state = "9";
		}
		// The mask image and the locator text are searched inside blankLayout, so their ids must
		// be within that subtree.
		TimerListAdapter maskOwner;
		ViewGroup maskParent;
		int maskStep;
		if (blankStep != 0)
		{
			maskParent = this.blankLayout;
			maskOwner = this;
			state = "0";
			maskStep = 0;
		}
		else
		{
			maskStep = blankStep + 8;
			maskParent = null;
			maskOwner = null;
		}
		int maskFind;
		View maskView;
		if (Integer.parseInt(state) != 0)
		{
			maskFind = maskStep + 4;
			maskView = null;
		}
		else
		{
			maskView = maskParent.findViewById(R.id.img_mask_white);
			maskFind = maskStep + 9;
			state = "9";
		}
		if (maskFind != 0)
		{
			maskOwner.maskImage = (ImageView) maskView;
			maskOwner = this;
			state = "0";
			maskFind = 0;
		}
		else
		{
			maskFind += 10;
		}
		int locatorStep;
		ViewGroup locatorParent;
		int locatorId;
		if (Integer.parseInt(state) != 0)
		{
			locatorStep = maskFind + 11;
			locatorParent = null;
			locatorId = 1;
		}
		else
		{
			locatorParent = this.blankLayout;
			locatorId = R.id.text_locator;
			locatorStep = maskFind + 13;
			state = "9";
		}
		TextView foundLocator;
		if (locatorStep != 0)
		{
			foundLocator = (TextView) locatorParent.findViewById(locatorId);
			state = "0";
		}
		else
		{
			foundLocator = null;
		}
		TextView myLocatorText;
		if (Integer.parseInt(state) != 0)
		{
			myLocatorText = null;
		}
		else
		{
			maskOwner.locatorText = foundLocator;
			myLocatorText = locatorText;
		}
		// locatorText gets the same typeface even for positions 0 to 6, where blankLayout is
		// hidden.
		myLocatorText.setTypeface(font);
		// Alignment changes only when the default locale's language equals the string that u1.b
		// returns for the literal chosen below, with key 527. Otherwise the row keeps whatever
		// alignment and gravity the layout or an earlier bind gave it.
		if (Locale.getDefault().getLanguage() != null)
		{
			String language = Locale.getDefault().getLanguage();
			int langSeed;
			int langDivisor;
			// The else branch trims the language code and takes the u1.a() value; the test on that
			// value picks which literal goes into u1.b.
			if (Integer.parseInt("0") != 0)
			{
				langSeed = 1;
				langDivisor = 1;
			}
			else
			{
				language = language.trim();
				langSeed = u1.a();
				langDivisor = langSeed;
			}
			if (language.equals(u1.b(langSeed * 2 % langDivisor == 0 ? "nb"
					: d1.r_2.b(86, "03`m`no><e## '~r\u007fs-s)z~(tx2ebi6b02bnn8j"), 527)))
			{
				// On a match, every text view of the timer part is set to
				// TEXT_ALIGNMENT_VIEW_START and then given a gravity. Labels and the title
				// (dayText, timerStrText, startLabelText, endLabelText, fullChargeText) get END |
				// CENTER_VERTICAL, while values (timerNoText, startTimeText, endTimeText) get
				// START | CENTER_VERTICAL. The flag and counter tests around each call follow the
				// same pattern as in the lookup part, so each call runs once.
				TextView dayView = this.dayText;
				String alignFlag;
				int alignStep;
				TimerListAdapter alignOwner;
				if (Integer.parseInt("0") != 0)
				{
					alignFlag = "0";
					alignStep = 9;
					alignOwner = null;
				}
				else
				{
					dayView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					alignOwner = this;
					alignStep = 2;
					alignFlag = "9";
				}
				TextView alignView;
				int gravity;
				int alignNext;
				if (alignStep != 0)
				{
					alignView = alignOwner.dayText;
					alignFlag = "0";
					gravity = Gravity.END | Gravity.CENTER_VERTICAL;
					alignNext = 0;
				}
				else
				{
					alignNext = alignStep + 11;
					alignView = null;
					gravity = 1;
				}
				int timerStrAlign;
				if (Integer.parseInt(alignFlag) != 0)
				{
					timerStrAlign = alignNext + 5;
				}
				else
				{
					alignView.setGravity(gravity);
					alignView = timerStrText;
					timerStrAlign = alignNext + 7;
					alignFlag = "9";
				}
				TimerListAdapter timerStrOwner;
				int timerNoAlign;
				if (timerStrAlign != 0)
				{
					alignView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					timerStrOwner = this;
					alignFlag = "0";
					timerNoAlign = 0;
				}
				else
				{
					timerNoAlign = timerStrAlign + 13;
					timerStrOwner = null;
				}
				TextView alignTarget;
				int timerStrGravity;
				if (Integer.parseInt(alignFlag) != 0)
				{
					timerNoAlign += 10;
					alignTarget = null;
					timerStrGravity = 1;
				}
				else
				{
					alignTarget = timerStrOwner.timerStrText;
					timerNoAlign += 4;
					alignFlag = "9";
					timerStrGravity = Gravity.END | Gravity.CENTER_VERTICAL;
				}
				if (timerNoAlign != 0)
				{
					alignTarget.setGravity(timerStrGravity);
					alignTarget = this.timerNoText;
					alignFlag = "0";
					timerNoAlign = 0;
				}
				else
				{
					timerNoAlign += 14;
				}
				TimerListAdapter timerNoAlignOwner;
				if (Integer.parseInt(alignFlag) != 0)
				{
					timerNoAlign += 12;
					timerNoAlignOwner = null;
				}
				else
				{
					alignTarget.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					timerNoAlign += 2;
					timerNoAlignOwner = this;
					alignFlag = "9";
				}
				// startGravity is later reused for endTimeText. It keeps START | CENTER_VERTICAL
				// because endTimeAlign is 4 at the test whose other branch would replace it with
				// 1.
				int startGravity = Gravity.START | Gravity.CENTER_VERTICAL;
				TextView startAlignView;
				int timerNoGravity;
				if (timerNoAlign != 0)
				{
					startAlignView = timerNoAlignOwner.timerNoText;
					alignFlag = "0";
					timerNoGravity = Gravity.START | Gravity.CENTER_VERTICAL;
					timerNoAlign = 0;
				}
				else
				{
					timerNoAlign += 14;
					startAlignView = null;
					timerNoGravity = 1;
				}
				if (Integer.parseInt(alignFlag) != 0)
				{
					timerNoAlign += 9;
				}
				else
				{
					startAlignView.setGravity(timerNoGravity);
					startAlignView = startLabelText;
					timerNoAlign += 2;
					alignFlag = "9";
				}
				TimerListAdapter startLabelOwner;
				if (timerNoAlign != 0)
				{
					startAlignView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					startLabelOwner = this;
					alignFlag = "0";
					timerNoAlign = 0;
				}
				else
				{
					timerNoAlign += 10;
					startLabelOwner = null;
				}
				int startLabelAlign;
				TextView startLabelTarget;
				int startLabelGravity;
				if (Integer.parseInt(alignFlag) != 0)
				{
					startLabelAlign = timerNoAlign + 7;
					startLabelTarget = null;
					startLabelGravity = 1;
				}
				else
				{
					startLabelTarget = startLabelOwner.startLabelText;
					startLabelAlign = timerNoAlign + 5;
					alignFlag = "9";
					startLabelGravity = Gravity.END | Gravity.CENTER_VERTICAL;
				}
				int startTimeAlign;
				if (startLabelAlign != 0)
				{
					startLabelTarget.setGravity(startLabelGravity);
					startLabelTarget = this.startTimeText;
					alignFlag = "0";
					startTimeAlign = 0;
				}
				else
				{
					startTimeAlign = startLabelAlign + 5;
				}
				TimerListAdapter startTimeOwner;
				if (Integer.parseInt(alignFlag) != 0)
				{
					startTimeAlign += 10;
					startTimeOwner = null;
				}
				else
				{
					startLabelTarget.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					startTimeAlign += 11;
					startTimeOwner = this;
					alignFlag = "9";
				}
				TextView startTimeTarget;
				int startTimeGravity;
				if (startTimeAlign != 0)
				{
					startTimeTarget = startTimeOwner.startTimeText;
					alignFlag = "0";
					startTimeGravity = Gravity.START | Gravity.CENTER_VERTICAL;
					startTimeAlign = 0;
				}
				else
				{
					startTimeAlign += 12;
					startTimeTarget = null;
					startTimeGravity = 1;
				}
				int endLabelAlign;
				if (Integer.parseInt(alignFlag) != 0)
				{
					endLabelAlign = startTimeAlign + 5;
				}
				else
				{
					startTimeTarget.setGravity(startTimeGravity);
					startTimeTarget = endLabelText;
					endLabelAlign = startTimeAlign + 2;
					alignFlag = "9";
				}
				TimerListAdapter endLabelOwner;
				int endLabelGravityStep;
				if (endLabelAlign != 0)
				{
					startTimeTarget.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					endLabelOwner = this;
					alignFlag = "0";
					endLabelGravityStep = 0;
				}
				else
				{
					endLabelGravityStep = endLabelAlign + 6;
					endLabelOwner = null;
				}
				TextView endLabelTarget;
				int endLabelGravity;
				if (Integer.parseInt(alignFlag) != 0)
				{
					endLabelGravityStep += 10;
					endLabelTarget = null;
					endLabelGravity = 1;
				}
				else
				{
					endLabelTarget = endLabelOwner.endLabelText;
					endLabelGravityStep += 6;
					alignFlag = "9";
					endLabelGravity = Gravity.END | Gravity.CENTER_VERTICAL;
				}
				int endTimeAlign;
				if (endLabelGravityStep != 0)
				{
					endLabelTarget.setGravity(endLabelGravity);
					endLabelTarget = this.endTimeText;
					alignFlag = "0";
					endTimeAlign = 0;
				}
				else
				{
					endTimeAlign = endLabelGravityStep + 15;
				}
				TimerListAdapter endTimeOwner;
				if (Integer.parseInt(alignFlag) != 0)
				{
					endTimeAlign += 12;
					endTimeOwner = null;
				}
				else
				{
					endLabelTarget.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					endTimeAlign += 4;
					endTimeOwner = this;
					alignFlag = "9";
				}
				TextView endTimeTarget;
				int fullChargeAlign;
				if (endTimeAlign != 0)
				{
					endTimeTarget = endTimeOwner.endTimeText;
					alignFlag = "0";
					fullChargeAlign = 0;
				}
				else
				{
					fullChargeAlign = endTimeAlign + 9;
					endTimeTarget = null;
					startGravity = 1;
				}
				if (Integer.parseInt(alignFlag) != 0)
				{
					fullChargeAlign += 7;
				}
				else
				{
					endTimeTarget.setGravity(startGravity);
					endTimeTarget = this.fullChargeText;
					fullChargeAlign += 12;
				}
				TimerListAdapter fullChargeAlignOwner;
				if (fullChargeAlign != 0)
				{
					endTimeTarget.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					fullChargeAlignOwner = this;
				}
				else
				{
					fullChargeAlignOwner = null;
				}
				// fullChargeText ends with END | CENTER_VERTICAL, the same alignment as the
				// labels.
				fullChargeAlignOwner.fullChargeText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			}
		}
		// rows 0-6 show a weekday timer, later rows show the locator text
		if (position >= 7)
		{
			// For a message row the timer part is set GONE so it takes no space, and blankLayout
			// is made visible. Both calls are needed because a recycled view may come from a
			// weekday row in the opposite state.
			ViewGroup hiddenItem = this.itemLayout;
			int blankShowStep;
			TimerListAdapter blankShowOwner;
			if (Integer.parseInt("0") != 0)
			{
				nineFlag = "0";
				blankShowStep = 7;
				blankShowOwner = null;
			}
			else
			{
				hiddenItem.setVisibility(View.GONE);
				blankShowOwner = this;
				blankShowStep = 4;
			}
			int locatorTextStep;
			if (blankShowStep != 0)
			{
				blankShowOwner.blankLayout.setVisibility(View.VISIBLE);
				locatorTextStep = 0;
			}
			else
			{
				locatorTextStep = blankShowStep + 12;
				flag = nineFlag;
			}
			int locatorItemStep;
			TextView locatorTarget;
			TimerListAdapter listOwner;
			// flag is still "0" here, because the branch that would copy nineFlag into it does not
			// run, so locatorText is chosen and locatorItemStep is 8. The text is getMessage() of
			// the entry at this position; for example, position 7 reads the eighth entry of
			// ttimers.
			if (Integer.parseInt(flag) != 0)
			{
				locatorItemStep = locatorTextStep + 8;
				locatorTarget = null;
				listOwner = null;
			}
			else
			{
				locatorTarget = locatorText;
				locatorItemStep = locatorTextStep + 8;
				listOwner = this;
			}
			locatorTarget.setText((locatorItemStep != 0 ? listOwner.ttimers.get(position) : null).getMessage());
		}
		else
		{
			// A weekday row hides blankLayout and shows itemLayout, undoing what a recycled
			// message row may have set.
			ViewGroup hiddenBlank = this.blankLayout;
			TimerListAdapter itemOwner;
			if (Integer.parseInt("0") != 0)
			{
				itemOwner = null;
			}
			else
			{
				hiddenBlank.setVisibility(View.GONE);
				itemOwner = this;
			}
			itemOwner.itemLayout.setVisibility(View.VISIBLE);
			TextView dayTarget;
			Context textContext;
			int dayId;
			// Only positions 0 to 6 reach this switch, and they map to the Monday to Sunday
			// strings in order; for example, position 2 shows R.string.wed.
			switch (position)
			{
				case 0:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.mon;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 1:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.tue;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 2:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.wed;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 3:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.thu;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 4:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.fri;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 5:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.sat;
					dayTarget.setText(textContext.getText(dayId));
					break;
				case 6:
					dayTarget = this.dayText;
					if (Integer.parseInt("0") != 0)
					{
						textContext = null;
						dayId = 1;
						dayTarget.setText(textContext.getText(dayId));
						break;
					}
					textContext = this.context;
					dayId = R.string.sun;
					dayTarget.setText(textContext.getText(dayId));
					break;
				default:
					break;
			}
			// The three values come from the entry at this position: startTimeText shows
			// getUserId(), timerNoText shows getHost() and endTimeText shows getToken().
			// textTarget moves from one view to the next after each setText, so the order of these
			// steps decides which view gets which value.
			TextView textTarget = this.startTimeText;
			String textFlag;
			int startTextStep;
			List<ConnectionSettings> list;
			int startIndex;
			if (Integer.parseInt("0") != 0)
			{
				textFlag = "0";
				startTextStep = 9;
				list = null;
				startIndex = 1;
			}
			else
			{
				list = this.ttimers;
				startIndex = position;
				startTextStep = 15;
				textFlag = "9";
			}
			String startValue;
			int timerNoTextStep;
			if (startTextStep != 0)
			{
				startValue = list.get(startIndex).getUserId();
				textFlag = "0";
				timerNoTextStep = 0;
			}
			else
			{
				timerNoTextStep = startTextStep + 8;
				startValue = null;
			}
			if (Integer.parseInt(textFlag) != 0)
			{
				timerNoTextStep += 4;
			}
			else
			{
				textTarget.setText(startValue);
				textTarget = this.timerNoText;
				timerNoTextStep += 12;
				textFlag = "9";
			}
			List<ConnectionSettings> timerNoList;
			int timerNoIndex;
			int timerNoValueStep;
			if (timerNoTextStep != 0)
			{
				timerNoList = this.ttimers;
				timerNoIndex = position;
				textFlag = "0";
				timerNoValueStep = 0;
			}
			else
			{
				timerNoValueStep = timerNoTextStep + 9;
				timerNoList = null;
				timerNoIndex = 1;
			}
			int endTextStep;
			String timerNoValue;
			if (Integer.parseInt(textFlag) != 0)
			{
				endTextStep = timerNoValueStep + 8;
				timerNoValue = null;
			}
			else
			{
				timerNoValue = timerNoList.get(timerNoIndex).getHost();
				endTextStep = timerNoValueStep + 4;
				textFlag = "9";
			}
			int endValueStep;
			if (endTextStep != 0)
			{
				textTarget.setText(timerNoValue);
				textTarget = this.endTimeText;
				textFlag = "0";
				endValueStep = 0;
			}
			else
			{
				endValueStep = endTextStep + 8;
			}
			List<ConnectionSettings> endList;
			int endIndex;
			if (Integer.parseInt(textFlag) != 0)
			{
				endValueStep += 12;
				endList = null;
				endIndex = 1;
			}
			else
			{
				endList = this.ttimers;
				endValueStep += 14;
				endIndex = position;
				textFlag = "9";
			}
			String endValue;
			if (endValueStep != 0)
			{
				endValue = endList.get(endIndex).getToken();
				textFlag = "0";
			}
			else
			{
				endValue = null;
			}
			List<ConnectionSettings> chargeList;
			if (Integer.parseInt(textFlag) != 0)
			{
				chargeList = null;
			}
			else
			{
				textTarget.setText(endValue);
				chargeList = this.ttimers;
			}
			// INVISIBLE rather than GONE keeps the full-charge text's space in the row, so the
			// layout does not shift between entries whose isEnabled() differs.
			if (chargeList.get(position).isEnabled())
			{
				this.fullChargeText.setVisibility(View.VISIBLE);
			}
			else
			{
				this.fullChargeText.setVisibility(View.INVISIBLE);
			}
			// isConnected() picks the look. A connected entry shows its timer-number and start
			// containers at full alpha with the active drawable; otherwise all three containers
			// drop to 0.3 and the inactive drawable is used.
			List<ConnectionSettings> activeList = this.ttimers;
			boolean active = (Integer.parseInt("0") != 0 ? null : activeList.get(position)).isConnected();
			float inactiveAlpha = 0.3F;
			ImageView stateImage;
			int drawableId;
			Context drawableContext;
			Drawable drawable;
			Resources resources;
			int legacyDrawableId;
			// For a connected entry, the end container is dimmed only when isEnabled() is true;
			// for example, connected and enabled gives alphas 1.0, 1.0 and 0.3 for timer number,
			// start and end.
			if (active)
			{
				if (this.ttimers.get(position).isEnabled())
				{
					this.layoutEndTime.setAlpha(0.3F);
				}
				else
				{
					this.layoutEndTime.setAlpha(1.0F);
				}
				LinearLayout timerNoLayout = this.layoutTimerNo;
				TimerListAdapter alphaOwner;
				if (Integer.parseInt("0") != 0)
				{
					alphaOwner = null;
				}
				else
				{
					timerNoLayout.setAlpha(1.0F);
					alphaOwner = this;
				}
				alphaOwner.layoutStartTime.setAlpha(1.0F);
				// Below API 21 the drawable comes from Resources.getDrawable without a theme. From
				// API 21 on it is fetched through e.a_2.d with the context and the same id.
				if (Build.VERSION.SDK_INT < 21)
				{
					stateImage = this.timerImage;
					resources = Integer.parseInt("0") != 0 ? null : this.context.getResources();
					legacyDrawableId = R.drawable.ic_img_timerlistitem_active;
					drawable = resources.getDrawable(legacyDrawableId);
				}
				else
				{
					stateImage = this.timerImage;
					if (Integer.parseInt("0") == 0)
					{
						drawableContext = this.context;
						drawableId = R.drawable.ic_img_timerlistitem_active;
					}
					else
					{
						drawableId = 1;
						drawableContext = null;
					}
					drawable = e.a_2.d(drawableContext, drawableId);
				}
			}
			else
			{
				// Trace of the inactive path: alphaStep becomes 4, so startLayout is
				// layoutStartTime with startAlpha 0.3, and nineFlag turns "0". That lets the next
				// test set the alpha; endAlphaStep then becomes 9, and layoutEndTime gets
				// inactiveAlpha, which is still 0.3.
				LinearLayout timerNoLayout = this.layoutTimerNo;
				if (Integer.parseInt("0") != 0)
				{
					nineFlag = "0";
				}
				else
				{
					timerNoLayout.setAlpha(0.3F);
					alphaStep = 4;
				}
				LinearLayout startLayout;
				int startAlphaStep;
				float startAlpha;
				if (alphaStep != 0)
				{
					startLayout = this.layoutStartTime;
					nineFlag = "0";
					startAlphaStep = 0;
					startAlpha = 0.3F;
				}
				else
				{
					startAlphaStep = alphaStep + 4;
					startAlpha = 1.0F;
					startLayout = null;
				}
				int endAlphaStep;
				TimerListAdapter alphaOwner;
				if (Integer.parseInt(nineFlag) != 0)
				{
					endAlphaStep = startAlphaStep + 5;
					alphaOwner = null;
				}
				else
				{
					startLayout.setAlpha(startAlpha);
					endAlphaStep = startAlphaStep + 9;
					alphaOwner = this;
				}
				LinearLayout endLayout;
				if (endAlphaStep != 0)
				{
					endLayout = alphaOwner.layoutEndTime;
				}
				else
				{
					inactiveAlpha = 1.0F;
					endLayout = null;
				}
				endLayout.setAlpha(inactiveAlpha);
				if (Build.VERSION.SDK_INT < 21)
				{
					stateImage = this.timerImage;
					resources = Integer.parseInt("0") != 0 ? null : this.context.getResources();
					legacyDrawableId = R.drawable.ic_img_timerlistitem_inactive;
					drawable = resources.getDrawable(legacyDrawableId);
				}
				else
				{
					stateImage = this.timerImage;
					if (Integer.parseInt("0") == 0)
					{
						drawableContext = this.context;
						drawableId = R.drawable.ic_img_timerlistitem_inactive;
					}
					else
					{
						drawableId = 1;
						drawableContext = null;
					}
					drawable = e.a_2.d(drawableContext, drawableId);
				}
			}
			// stateImage and drawable are assigned on both API paths of both branches, so the row
			// image matches the current entry every time.
			stateImage.setImageDrawable(drawable);
		}
		// The same view is returned whether it was inflated or recycled; the list view may pass it
		// back later as convertView.
		return itemView;
	}
}
