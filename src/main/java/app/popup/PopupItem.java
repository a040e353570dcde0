/*
 * Mutable holder for a popup row's title and background; only the title has a getter, which
 * ActionPopup reads when building rows.
 */
package app.popup;

import android.graphics.drawable.Drawable;

public class PopupItem {

	private String title;
	private Drawable background;

	public void setTitle( String title ){
    try{
	    this.title = title;
    }catch(PopupException pe){

    }
	}

  public void setBackground( Drawable background ){
    try{
      this.background = background;
    }catch(PopupException pe){

    }

  }

	public String getTitle(){
		return title;
	}

}
