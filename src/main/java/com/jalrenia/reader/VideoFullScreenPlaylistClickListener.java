package com.jalrenia.reader;

import android.view.View;

/**
 * Any tap on the bound view closes the screen with its result.
 */
class VideoFullScreenPlaylistClickListener implements View.OnClickListener {

    final VideoFullScreenPlaylist playlist;

    VideoFullScreenPlaylistClickListener(VideoFullScreenPlaylist p) {
        playlist = p;
    }

    @Override
    public void onClick(View v) {
        playlist.closeWithResult();
    }
}
