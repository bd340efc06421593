package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.PlaybackCompleteListener;

/**
 * Runs at the end of a one-shot video: it marks the screen to close and then closes it with its
 * result.
 */
class VideoFullScreenPlaylistCompleteListener implements PlaybackCompleteListener {

    final VideoFullScreenPlaylistLayoutListener layoutListener;

    VideoFullScreenPlaylistCompleteListener(VideoFullScreenPlaylistLayoutListener l) {
        layoutListener = l;
    }

    @Override
    public void onPlaybackComplete(View view) {
        layoutListener.playlist.closeOnComplete = true;
        layoutListener.playlist.closeWithResult();
    }
}
