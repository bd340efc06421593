package com.jalrenia.hotspot;

import android.view.View;

/**
 * Switches the texture player between playing and paused.
 */
class TexturePlayToggleListener implements View.OnClickListener {
    final TextureVideoView view;

    TexturePlayToggleListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mediaPlayer.isPlaying()) {
            view.pause();

        } else {
            view.play();
        }
    }
}
