package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

/**
 * Fully hides the control panel only after the hide animation ends.
 */
class SurfaceHideAnimatorListener implements Animator.AnimatorListener {
    final SurfaceVideoViewMediaPlayerList list;

    SurfaceHideAnimatorListener(SurfaceVideoViewMediaPlayerList list) {
        this.list = list;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        list.controlPanel2.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
