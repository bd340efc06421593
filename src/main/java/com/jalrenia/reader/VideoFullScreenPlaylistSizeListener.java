/*
 * Waits for the next layout pass, removes itself so it runs once, and hands the root layout's new
 * width and height to videoView.setLayoutSize; videoView must already exist.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

class VideoFullScreenPlaylistSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenPlaylist playlist;

    VideoFullScreenPlaylistSizeListener(VideoFullScreenPlaylist p) {
        playlist = p;
    }

    @Override
    public void onGlobalLayout() {
        playlist.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        playlist.videoView.setLayoutSize(playlist.rootLayout.getWidth(), 
        		playlist.rootLayout.getHeight());
    }
}
