/*
 * Wraps a PopupWindow that closes when the user touches outside it. The constructor creates the
 * window and fetches a system service into windowManager. Subclasses set a content view and then
 * call show(), which applies background, full-screen size, focus and touch settings but leaves
 * displaying the window to the caller. prepare() is an empty hook that runs inside show() before
 * those settings.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

public class BasePopupWindow {

  /**
   * Read by show(); when it is null, an empty BitmapDrawable is installed instead.
   */
  protected Drawable background = null;
  protected PopupWindow popupWindow;
  protected WindowManager windowManager;
  protected View contentView;
  protected Context context;

  public BasePopupWindow(final Context context) {
    this.context=context;
    popupWindow = new PopupWindow(context);
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {
        try {
          // Outside touches are delivered because show() enables outside touch; this one is
          // consumed after dismissing, and any other event is passed on.
          if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
            return true;
          }
          return false;
        }catch(PopupRuntimeException pre){
          return false;
        }
      }
    });

    int code = u1.a();
    this.windowManager =  (WindowManager) context.getSystemService(u1.b(code * 5 % code == 0 ? "roilf}" : Helper.xorChars(59, "\ud826\ude38"), 5));
  }

  public void dismiss() {
    try {
      popupWindow.dismiss();
    }catch(PopupRuntimeException pre){

    }

  }

  protected void prepare() {

  }

  protected void show() {
    // Fails fast when setContentView has not been given a non-null view.
    if (contentView == null) {
      int code = u1.a();
      throw new IllegalStateException(u1.b(code * 4 % code != 0 ? u1.b("-(ywud7jbne33ac9:okdiu%&y&w'wr+x}*w~-h3", 75) : "zo\u007fOb`{u\u007ffE}pa7oxi;rrj?c`noaa&pa}b+m-xfuf2g{5r~kivze3", 1161));
    }
    prepare();

    PopupWindow pw = popupWindow;
    // A background is set in either case, falling back to an empty BitmapDrawable.
    if (background == null) {
      pw.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }
    else {
      pw.setBackgroundDrawable(background);
    }
    // MATCH_PARENT in both directions makes the popup cover the whole window.
    pw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    pw.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    pw.setTouchable(true);
    pw.setFocusable(true);
    pw.setOutsideTouchable(true);
    // Applied again here because show() only configures the window and does not display it.
    pw.setContentView(contentView);
  }

  public void setContentView(View contentView) {
    try{
      // Stored so that show() can check it and apply it again.
      this.contentView = contentView;
      popupWindow.setContentView(contentView);
    }catch(PopupRuntimeException pre){

    }
  }

  public void setOnDismissListener( PopupWindow.OnDismissListener onDismissListener ) {
    try{
      popupWindow.setOnDismissListener(onDismissListener);
    }catch(PopupRuntimeException pre){

    }
  }

}
