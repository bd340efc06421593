/*
 * Fades surface.menuView from transparent to opaque over 200 ms when run; only alpha changes, so
 * visibility and the menuVisible flag are left untouched.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class VideoFullScreenSurfaceFadeInTask implements Runnable {
	final VideoFullScreenSurface surface;
	
	VideoFullScreenSurfaceFadeInTask(VideoFullScreenSurface s) {
		surface = s;
	}

    @Override
    public void run() {
        ObjectAnimator show = ObjectAnimator.ofFloat(surface.menuView, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(show);
        set.setDuration(200);
        set.start();
    }	
}
