/*
 * Passes every touch to a GestureDetector built with an ImageScrollListener and stops ancestors
 * from intercepting it, then lets the platform image view handle the event as usual.
 */
package com.jalrenia.hotspot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Helper class to handle scrolling behaviors inside the image view
 * 
 */
public class ImageView extends
		android.widget.ImageView {

	private GestureDetector gestureDetector;
	public static boolean debugTouch = false;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 */
	public ImageView(Context c) {
		super(c);
		gestureDetector = new GestureDetector(c, new ImageScrollListener(this));
	}

	/**
	 * @param attrs
	 * @param context
	 */
	public ImageView(Context c, AttributeSet attrs) {
		super(c, attrs);
		gestureDetector = new GestureDetector(c, new ImageScrollListener(this));
		// Only this constructor turns off the fading edge.
		this.setFadingEdgeLength(0);

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The detector's return value is ignored, so super alone decides whether the event is
		// consumed.
		gestureDetector.onTouchEvent(me);
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(me);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
	}
}
