package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the top switcher as soon as the show animation starts, so it is visible while it slides in.
 */
final class ShowTopAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// topSwitcher is static and must be set before the animation starts, or this throws
		// NullPointerException.
		ReaderActivity.topSwitcher.setVisibility(View.VISIBLE);
	}
}
