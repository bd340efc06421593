package com.jalrenia.hotspot;

import android.view.View;

class SurfacePlayToggleListener implements View.OnClickListener {
    final SurfaceVideoViewMediaPlayerList list;

    SurfacePlayToggleListener(SurfaceVideoViewMediaPlayerList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Toggles between pause and play based on the player's current state.
        if (list.mediaPlayer2.isPlaying()) {
            list.pause();

        } else {
            list.play();
        }

    }
}
