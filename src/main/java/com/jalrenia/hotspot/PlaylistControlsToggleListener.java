package com.jalrenia.hotspot;

import android.view.View;

/**
 * Toggles the playlist controls based on panel visibility.
 */
class PlaylistControlsToggleListener implements View.OnClickListener {
    final TextureVideoViewPlaylist playlist;

    PlaylistControlsToggleListener(TextureVideoViewPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        if (playlist.controlPanel3.getVisibility() == View.VISIBLE) {
            playlist.hideControls();

        } else {
            playlist.showControls();
        }
    }
}
