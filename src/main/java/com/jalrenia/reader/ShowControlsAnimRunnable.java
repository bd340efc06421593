/*
 * Runnable that slides the menu bar down from -menuHeight to 0 and returns the progress bar's
 * translationY to 0, both over 350 ms.
 */
package com.jalrenia.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * The runnable used to animate showing the controls.
 *
 */
class ShowControlsAnimRunnable implements Runnable {

    final HtmlFullScreen screen;

    ShowControlsAnimRunnable(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }
    
    public void run() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(screen.menuBar, "y", -screen.menuHeight, 0);

        // A single value means the animation starts from the current offset, which undoes the hide
        // animation's shift.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(screen.progressBar, "translationY", 0);
        AnimatorSet set = new AnimatorSet();

        set.play(anim).with(anim2);
        set.setDuration(350);

        set.start();
    }
}
