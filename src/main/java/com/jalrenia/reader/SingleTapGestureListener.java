/*
 * Passes a confirmed single tap to the owning ZoomPanTouchListener's listener when one is set,
 * then returns the default gesture result.
 */
package com.jalrenia.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomPanTouchListener owner;
	
	SingleTapGestureListener(ZoomPanTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(owner.listener!=null){
			this.owner.listener.onSingleTap();
		}
		return super.onSingleTapConfirmed(e);
	}
	
	

}
