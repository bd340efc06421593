/*
 * Scroller that stretches or shrinks each requested scroll duration by scrollFactor, default 2.2;
 * DelayedViewPager installs it and sets the factor.
 */
package com.jalrenia.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class ScaledScroller extends Scroller {
	final DelayedViewPager pager;
	private double scrollFactor = 2.2;

	public ScaledScroller(DelayedViewPager delayedViewPager, Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.pager = delayedViewPager;
	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setScrollFactor(double scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated to int: 250 ms at 2.2 gives 550 ms, 333 ms gives 732, and a
		// factor of 1 keeps the duration.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

}
