/*
 * A WebView with JavaScript, DOM storage and wide-viewport page fitting turned on, that takes
 * every touch itself. dispatchTouchEvent hands each event to onTouchEvent, which feeds the gesture
 * detector, sets the shared zoom flag and uses touchConsumed to decide whether the parent may
 * intercept.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.jalrenia.reader.ZoomableRelativeLayout;

public class MyWebView extends WebView {
	private GestureDetector gestureDetector;
	boolean touchConsumed = false;

	public MyWebView(final Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new WebViewScrollListener(this));
		setFadingEdgeLength(0);
		initSettings(context);
	}

	public void initSettings(Context context) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		setScrollbarFadingEnabled(false);
	}

	@Override
	public void destroy() {
		try {
			// These calls go through reflection with exceptions swallowed, so super.destroy below
			// still runs if either lookup or call fails.
			WebView.class.getMethod("onPause")
					.invoke(this);
			WebView.class.getMethod("onStop")
					.invoke(this);
		} catch (Exception ex) {

		}
		super.destroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		onTouchEvent(ev);
		// Reports every event as handled and skips the normal dispatch to child views and touch
		// listeners.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setTag(null);
		clearHistory();
		this.removeAllViews();
		this.clearView();
		this.freeMemory();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		ZoomableRelativeLayout.zoomLocked = true;
		// This check uses the value left from the previous event, since the ACTION_DOWN reset
		// below runs after it.
		if (!touchConsumed) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			this.getParent().requestDisallowInterceptTouchEvent(false);
		}
		switch (ev.getAction()) { // Handle touch events
		case MotionEvent.ACTION_DOWN: {
			touchConsumed = false;
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

}
