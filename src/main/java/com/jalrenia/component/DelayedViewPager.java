/*
 * Lets a ViewPager slow or speed up its page scrolls by a factor: each constructor swaps
 * ViewPager's private scroller for a ScaledScroller through reflection, and
 * setScrollDurationFactor passes the factor on to it.
 */
package com.jalrenia.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class DelayedViewPager extends ViewPager {
	private ScaledScroller scroller = null;

	public DelayedViewPager(Context context) {
		super(context);
		initScroller();
	}

	public DelayedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	private void initScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			// sInterpolator is static, so it is read with a null instance; reusing it keeps
			// ViewPager's own easing curve.
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			scroller = new ScaledScroller(this, getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		scroller.setScrollFactor(scrollFactor);
	}
}
