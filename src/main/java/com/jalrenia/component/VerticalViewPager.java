package com.jalrenia.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that pages vertically: DepthPageTransformer moves the pages along Y, and touch events
 * have their X and Y swapped so a vertical drag drives the horizontal paging.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Passing true makes the pager draw its pages from last to first.
		setPageTransformer(true, new DepthPageTransformer(this));
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/** Swaps the event's X and Y, scaled to this view's width and height. */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Example: on a 400x800 view a touch at (100, 400) becomes (200, 200). A zero width or
		// height yields NaN or infinity.
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		// The event is changed in place and the same object is returned, so a caller that swaps
		// must swap back.
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swap back so child views get the original coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The event keeps the swapped coordinates after this call.
		return super.onTouchEvent(swapXY(ev));
	}
}
