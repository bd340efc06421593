/*
 * A Scroller that runs every scroll for its own fixed duration, 1000 ms unless setDuration changes
 * it, whatever duration the caller asks for.
 */
package com.jalrenia.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private double speedFactor = 2.2;
	private int duration = 1000;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void        startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored: startScroll(0, 0, 100, 0, 250) still lasts
		// this.duration.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
