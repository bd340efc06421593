package com.jalrenia.shelf;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web view that keeps its touch events while it is zoomed in.
 * 
 */

class ScaleAwareWebView extends WebView {

	final FacebookFullScreenDialog owner;
	/** Smallest scale factor seen so far */
	private float minScale = 100.0f;

	ScaleAwareWebView(FacebookFullScreenDialog parent, Context context) {
		super(context);
		owner = parent;
	}

	/**
	 * Handle user touch input.
	 * Parents may not intercept touch events while the view is zoomed in.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScale() < minScale) {
			minScale = getScale();
		}
		// Above the smallest scale the view is zoomed in, so the parent must not take over the
		// gestures.
		if (getScale() > minScale) {
			requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(false);
		}
		return super.onTouchEvent(event);
	}
}
