package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the playlist control panel when the hide animation ends.
 */
class PlaylistHideAnimatorListener implements Animator.AnimatorListener {
    final TextureVideoViewPlaylist playlist;

    PlaylistHideAnimatorListener(TextureVideoViewPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        playlist.controlPanel3.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
