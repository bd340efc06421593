/*
 * Sorts each scroll gesture on the marquee web view by its main direction and records the result
 * in the view's touchConsumed flag.
 */
package com.jalrenia.hotspot;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MarqueeWebViewScrollListener extends GestureDetector.SimpleOnGestureListener {
	final MyWebViewMarquee marqueeView;

	public MarqueeWebViewScrollListener(MyWebViewMarquee marqueeView) {
		super();
		this.marqueeView = marqueeView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret=true;
		// A mostly vertical move clears the flag and returns true. A horizontal or equal one, e.g.
		// dx=5, dy=5, sets it and returns false.
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			marqueeView.touchConsumed = false;
		}
		else {
			marqueeView.touchConsumed = true;
			ret = false;
		}
		return ret;
	}
}
