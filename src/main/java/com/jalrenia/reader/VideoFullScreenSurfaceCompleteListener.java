package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.PlaybackCompleteListener;

/**
 * Sets closeOnComplete when a one-shot video ends and closes the screen with its result.
 */
class VideoFullScreenSurfaceCompleteListener implements PlaybackCompleteListener {

    final VideoFullScreenSurfaceLayoutListener layoutListener;

    VideoFullScreenSurfaceCompleteListener(VideoFullScreenSurfaceLayoutListener l) {
        layoutListener = l;
    }

	@Override
	public void onPlaybackComplete(View view) {
        layoutListener.surface.closeOnComplete = true;
        layoutListener.surface.closeWithResult();
	}
}
