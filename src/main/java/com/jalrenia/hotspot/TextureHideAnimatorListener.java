package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the texture control panel once the hide animation ends.
 */
class TextureHideAnimatorListener implements Animator.AnimatorListener {
    final TextureVideoView view;

    TextureHideAnimatorListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.controlPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
