package com.jalrenia.hotspot;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Puts the playlist view back to its layout size and margins when the exit-fullscreen animation ends.
 */
class ExitFullscreenAnimationListener implements Animation.AnimationListener {
    final SurfaceVideoViewMediaPlayerList view;

    ExitFullscreenAnimationListener(SurfaceVideoViewMediaPlayerList view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Enforces the layout size and the saved margins once the layout animation ends.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.getLayoutWidth();
        params.height = view.getLayoutHeight();
        // Margins are restored only when the parent uses margin layout params; otherwise only the
        // size is reset.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = view.leftMargin;
            ((ViewGroup.MarginLayoutParams) params).topMargin = view.topMargin;
        }
        // Changing the fields alone does not relayout the view. setLayoutParams applies them and
        // requests a new layout.
        view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
