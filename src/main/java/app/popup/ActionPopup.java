/*
 * Full-screen popup that lists selectable text rows and reports which row was tapped. The
 * constructor inflates the popup layout and keeps its tracks container. addItem inflates one row
 * per item, appends it in order and binds its click to that row's index. showAt applies the base
 * window settings and shows the popup centred on the anchor's window. Tapping a row calls the
 * listener, if one is set, and dismisses; tapping the showSSIDLayout area only dismisses.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

public class ActionPopup extends BasePopupWindow {

	private int itemLimit;
	/**
	 * Rows added so far; it is also the insert position and click index of the next row.
	 */
	private int itemCount;
	private OnItemClickListener recordListener;
    private View rootView;
    private ViewGroup tracksContainer;
    private ScrollView scroller;
	private BaseActivity activity;
	private LayoutInflater inflater;

	public interface OnItemClickListener {
      void onItemClick( int position );
	}

	public ActionPopup(Context context ) {
	  super( context );
	  // Throws ClassCastException unless the context is a BaseActivity.
	  activity = (BaseActivity) context;
	  int code = u1.a();
	  inflater = (LayoutInflater) context
		  .getSystemService(u1.b(code * 2 % code != 0 ? u1.b("XIc|", 13) : "ig~g|~Techcqewa", 5));
      inflateLayout( R.layout.popup );
	  itemLimit = 5;
	  itemCount = 0;
	}

	public void inflateLayout(int layoutId ) {
	  // Inflated without a parent, so the layout params are set explicitly below.
	  rootView = (ViewGroup) inflater.inflate( layoutId, null );
	  /* Tracks Container. */
	  tracksContainer = (ViewGroup) rootView.findViewById(R.id.tracks);

	  RelativeLayout showSSIDLayout = (RelativeLayout) rootView.findViewById(R.id.showSSIDLayout);
	  showSSIDLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  try{
            dismiss();
          }catch(PopupActionException pae){
		    return;
		  }
		}
	  });
	  scroller = (ScrollView) rootView.findViewById(R.id.scroller);
	  rootView.setLayoutParams(new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT,
		  ViewGroup.LayoutParams.MATCH_PARENT));
	  setContentView( rootView );
	}

	public void setItemListener( final OnItemClickListener item ) {
      try{
        recordListener = item;
      }catch(PopupActionException pae){

      }
	}

	public void addItem( final PopupItem item ) {
	  String title = item.getTitle();
	  View track = inflater.inflate( R.layout.action_item, null );
	  TextView tv = (MmcFontTextView) track.findViewById(R.id.tv_title);
	  // Rows with a null or empty title are still added and counted but hidden, so later rows keep
	  // their indices.
	  if (title == null || title.isEmpty()) {
		track.setVisibility(View.GONE);
	  } else {
		tv.setText( title );
		track.setVisibility(View.VISIBLE);
	  }
	  // A captured copy of the count, so the third row added reports position 2 even if an earlier
	  // row was hidden.
	  final int index = itemCount;
	  track.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  if (recordListener != null) {
			recordListener.onItemClick( index );
		  }
		  dismiss();
		}
	  });
	  track.setFocusable( true );
	  track.setClickable( true );

	  // Places the row after the rows added before it.
	  tracksContainer.addView( track, itemCount );
	  itemCount += 1;
	}

	public void showAt(View anchor) {
	  try{
		// show() must run first, because it throws when no content view is set and applies size,
		// focus and background before the window is displayed.
		show();
		popupWindow.showAtLocation( anchor, Gravity.CENTER, 0, 0 );
	  }catch(PopupActionException pae){

	  }
	}


}
