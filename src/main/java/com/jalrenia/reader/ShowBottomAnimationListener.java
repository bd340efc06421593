package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the lower buttons as soon as the show animation starts, so they are visible while they
 * slide in.
 */
final class ShowBottomAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// lowerButtonsLayout is static and must be set before the animation starts, or this throws
		// NullPointerException.
		ReaderActivity.lowerButtonsLayout.setVisibility(View.VISIBLE);
	}
}
