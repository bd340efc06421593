/*
 * Sorts each scroll gesture on the VerticalScrollView by its main direction and records the result
 * in the view's userTouching flag.
 */
package com.jalrenia.hotspot;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalScrollView scrollView;

	public VerticalScrollGestureListener(VerticalScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret=true;
		// A mostly vertical move clears the flag and returns true. A horizontal or equal one, e.g.
		// dx=8, dy=3, sets it and returns false.
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			scrollView.userTouching = false;
		}
		else {
			scrollView.userTouching = true;
			ret = false;
		}
		return ret;
	}
}
