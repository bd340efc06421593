/*
 * Fades playslist.menuView from fully opaque to transparent over 200 ms when run; only alpha
 * changes, so visibility and the menuVisible flag are left untouched.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class VideoFullScreenSurfacePlayslistFadeOutTask implements Runnable {
	final VideoFullScreenSurfacePlayslist playslist;
	
	VideoFullScreenSurfacePlayslistFadeOutTask(VideoFullScreenSurfacePlayslist p) {
		playslist = p;
	}

    @Override
    public void run() {
        ObjectAnimator hide = ObjectAnimator.ofFloat(playslist.menuView, View.ALPHA, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(hide);
        set.setDuration(200);
        set.start();
    }	
}
