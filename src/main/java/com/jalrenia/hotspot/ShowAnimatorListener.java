package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the surface control panel visible when its show animation starts, so it fades in.
 */
class ShowAnimatorListener implements Animator.AnimatorListener {
    final SurfaceVideoView view;

    ShowAnimatorListener(SurfaceVideoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Visibility is set at start, not end, so the panel is drawn during the fade. End and
        // cancel leave it visible.
        view.controlPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
