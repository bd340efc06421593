package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.PlaybackCompleteListener;

/**
 * Sets closeOnComplete when a one-shot playlist finishes and closes the screen with its result.
 */
class VideoFullScreenSurfacePlayslistCompleteListener implements PlaybackCompleteListener {

    final VideoFullScreenSurfacePlayslistLayoutListener layoutListener;

    VideoFullScreenSurfacePlayslistCompleteListener(VideoFullScreenSurfacePlayslistLayoutListener l) {
        layoutListener = l;
    }

    @Override
    public void onPlaybackComplete(View view) {
        layoutListener.playslist.closeOnComplete = true;
        layoutListener.playslist.closeWithResult();
    }
}
