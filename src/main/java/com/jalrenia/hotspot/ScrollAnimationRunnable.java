/*
 * Animates the view's horizontal scroll linearly from its current scrollX to its maxWidth, keeping
 * the animator on the view.
 */
package com.jalrenia.hotspot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;

class ScrollAnimationRunnable implements Runnable {
	final HorizontalScrollView view;
	final int duration;

	ScrollAnimationRunnable(HorizontalScrollView view, int duration) {
		this.view = view;
		this.duration = duration;
	}

	@Override
	public void run() {
		PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("scrollX", view.getScrollX(), view.maxWidth);
		view.animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh);
		view.animator.setInterpolator(new LinearInterpolator());
		// The length comes from view.remainingDuration with the full duration and the pixels still
		// to scroll, e.g. 300 when maxWidth is 500 and scrollX is 200.
		view.animator.setDuration(view.remainingDuration(duration, view.maxWidth - view.getScrollX()));
		view.animator.start();
	}
}
