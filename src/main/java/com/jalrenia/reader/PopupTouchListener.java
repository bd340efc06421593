/*
 * Touch interceptor for BasePopup: a touch outside the window dismisses the popup and is consumed;
 * all other events pass through untouched.
 */
package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final BasePopup popup;
	PopupTouchListener(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean processed=false; 
		if(event.getAction()==MotionEvent.ACTION_OUTSIDE) { 
		    popup.popupWindow.dismiss(); 
		    processed=true;
		}
		return processed;
	}
}
