/*
 * Fades playslist.menuView from transparent to fully opaque over 200 ms when run; only alpha
 * changes, so visibility and the menuVisible flag are left untouched.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class VideoFullScreenSurfacePlayslistFadeInTask implements Runnable {
	final VideoFullScreenSurfacePlayslist playslist;
	
	VideoFullScreenSurfacePlayslistFadeInTask(VideoFullScreenSurfacePlayslist p) {
		playslist = p;
	}

    @Override
    public void run() {
        ObjectAnimator show = ObjectAnimator.ofFloat(playslist.menuView, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(show);
        set.setDuration(200);
        set.start();
    }	
}
