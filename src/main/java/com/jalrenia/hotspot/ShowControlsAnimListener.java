package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the playlist control panel visible when its show animation starts, so it fades in.
 */
class ShowControlsAnimListener implements Animator.AnimatorListener {
    final TextureVideoViewPlaylist view;

    ShowControlsAnimListener(TextureVideoViewPlaylist view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Visibility is set at start rather than end, so the panel is drawn while it fades in. End
        // and cancel leave it visible.
        view.controlPanel3.setVisibility(View.VISIBLE);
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
