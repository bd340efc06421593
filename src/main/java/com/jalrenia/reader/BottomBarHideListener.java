/*
 * Animation listener that, when its animation ends, makes the activity's shared lower buttons
 * layout invisible; the start and repeat callbacks do nothing.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

final class BottomBarHideListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		ReaderActivity.lowerButtonsLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
