package com.jalrenia.hotspot;

import android.widget.SeekBar;

/**
 * Seeks the playlist only on user drags.
 */
class PlaylistSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextureVideoViewPlaylist playlist;

    PlaylistSeekListener(TextureVideoViewPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean
            fromTouch) {
        if (fromTouch) playlist.seekTo(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
