/*
 * Fades screen.menuView from transparent to fully opaque over 200 ms when run; it is the reverse
 * of HideMenuUiTask and changes only alpha.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class ShowMenuUiTask implements Runnable {
	
	final VideoFullScreen screen;
	
	ShowMenuUiTask(VideoFullScreen s) {
		screen = s;
	}

	@Override
	public void run() {
    	ObjectAnimator show = ObjectAnimator.ofFloat(screen.menuView, 
    			View.ALPHA, 0f, 1f);
    	AnimatorSet set = new AnimatorSet();
    	set.play(show);
    	set.setDuration(200);
    	set.start();		
	}
}
