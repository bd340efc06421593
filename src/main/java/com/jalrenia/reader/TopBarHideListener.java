/*
 * Animation listener that, when its animation ends, makes the activity's shared top switcher
 * invisible; the start and repeat callbacks do nothing.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

final class TopBarHideListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		ReaderActivity.topSwitcher.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
