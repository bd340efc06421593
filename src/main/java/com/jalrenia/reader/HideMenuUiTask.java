/*
 * Fades screen.menuView from fully opaque to transparent over 200 ms when run; only alpha changes,
 * and its visibility is left as it was.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class HideMenuUiTask implements Runnable {
	final VideoFullScreen screen;
	
	HideMenuUiTask(VideoFullScreen s) {
		screen = s;
	}

	@Override
	public void run() {
    	ObjectAnimator hide = ObjectAnimator.ofFloat(screen.menuView, 
    			View.ALPHA, 1f, 0f);
    	AnimatorSet set = new AnimatorSet();
    	set.play(hide);
    	set.setDuration(200);
    	set.start();
	}
}
