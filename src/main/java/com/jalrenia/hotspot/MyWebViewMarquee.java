/*
 * A WebView for marquee-style text with JavaScript, DOM and database storage on, a single-column
 * layout, no scrollbars and no cross-file access from file URLs. Touch handling matches the other
 * hotspot web view: each event goes through onTouchEvent and a MarqueeWebViewScrollListener
 * gesture detector. onPause and onResume also pause and resume the WebView timers.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrenia.reader.ZoomableRelativeLayout;

public class MyWebViewMarquee extends WebView {
	private GestureDetector gestureDetector;
	boolean touchConsumed = false;
	/**
	 * Text, size and colours are only stored and returned here, and nothing in this class applies
	 * them to the page.
	 */
	private String textContent;
	private float textSize;
	private String textColor;
	private String backGroundColor;

	public MyWebViewMarquee(final Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new MarqueeWebViewScrollListener(this));
		setFadingEdgeLength(0);
		initSettings(context);
	}

	public MyWebViewMarquee(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// The three-argument constructor has already built a detector and applied the settings, so
		// these lines replace the detector and run initSettings a second time.
		gestureDetector = new GestureDetector(context, new MarqueeWebViewScrollListener(this));
		setFadingEdgeLength(0);
		initSettings(context);
	}

	public MyWebViewMarquee(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new MarqueeWebViewScrollListener(this));
		setFadingEdgeLength(0);
		initSettings(context);
	}

	public void initSettings(Context context) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		setScrollbarFadingEnabled(true);
		getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		// Pages loaded from file URLs may not read other files or content from other origins.
		getSettings().setAllowUniversalAccessFromFileURLs(false);
		getSettings().setAllowFileAccessFromFileURLs(false);
		getSettings().setDatabaseEnabled(true);
	}

	@Override
	public void destroy() {
		try {
			// This view's own onPause would pause the timers of every web view in the app.
			super.onPause();
			// This call goes through reflection inside the try, so super.destroy still runs if the
			// lookup fails.
			WebView.class.getMethod("onStop")
					.invoke(this);
		} catch (Exception ex) {

		}
		super.destroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		onTouchEvent(ev);
		return true;
	}

	public String getBackGroundColor() {
		return backGroundColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getTextContent() {
		return textContent;
	}

	public float getTextSize() {
		return textSize;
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
	public void onPause() {
		super.onPause();
		// pauseTimers stops JavaScript timers and layout for every WebView in the process, not
		// only this one, so each pause needs a matching onResume.
		pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTimers();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		ZoomableRelativeLayout.zoomLocked = true;
		// This check uses the value left by the previous event, since the ACTION_DOWN reset below
		// runs after it.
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

	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
