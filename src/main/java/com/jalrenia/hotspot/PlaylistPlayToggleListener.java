package com.jalrenia.hotspot;

import android.view.View;

/**
 * Switches the playlist player between playing and paused.
 */
class PlaylistPlayToggleListener implements View.OnClickListener {
    final TextureVideoViewPlaylist playlist;

    PlaylistPlayToggleListener(TextureVideoViewPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        if (playlist.mediaPlayer3.isPlaying()) {
            playlist.pause();

        } else {
            playlist.play();
        }
    }
}
