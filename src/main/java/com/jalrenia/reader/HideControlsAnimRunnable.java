/*
 * Runnable that slides the menu bar up off screen and moves the progress bar up by the same
 * height, both over 350 ms.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * The runnable used to animate hiding the controls.
 *
 */
class HideControlsAnimRunnable implements Runnable {

    final HtmlFullScreen screen;

    HideControlsAnimRunnable(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    public void run() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(screen.menuBar, "y", 0, -screen.menuHeight);

        // With a single value the animator starts from the current translationY, so the bar ends
        // at -menuHeight wherever it starts.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(screen.progressBar, "translationY", -screen.menuHeight);
        AnimatorSet set = new AnimatorSet();

        set.play(anim).with(anim2);
        set.setDuration(350);

        set.start();
    }
}
