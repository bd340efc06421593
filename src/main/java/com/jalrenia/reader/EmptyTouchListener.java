/*
 * Touch listener that never consumes events: returning false leaves each touch to the view's
 * normal handling.
 */
package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

class EmptyTouchListener implements View.OnTouchListener {
	
	final HotspotPageBuilder host;
	
	EmptyTouchListener(HotspotPageBuilder host) {
		this.host = host;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}
	
}
