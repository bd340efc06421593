/*
 * Animates the pager's seek bar linearly from its current progress up to its maximum.
 */
package com.jalrenia.hotspot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;

class ProgressAnimationRunnable implements Runnable {
	final DImagePager pager;
	final int duration;

	ProgressAnimationRunnable(DImagePager pager, int duration) {
		this.pager = pager;
		this.duration = duration;
	}

	@Override
	public void run() {
		PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("progress", pager.seekBar.getProgress(),
				pager.seekBar.getMax());
		// The animator is kept on the pager, and the pager is added as its listener, so the pager
		// can cancel it and react to its end.
		pager.animator = ObjectAnimator.ofPropertyValuesHolder(pager.seekBar, pvh);
		pager.animator.setInterpolator(new LinearInterpolator());
		// The length comes from pager.remainingDuration, given the full duration and the progress
		// still left, e.g. 60 when max is 100 and progress is 40.
		pager.animator.setDuration(pager.remainingDuration(duration, pager.seekBar.getMax() - pager.seekBar.getProgress()));
		pager.animator.addListener(pager);
		pager.animator.start();
	}
}
