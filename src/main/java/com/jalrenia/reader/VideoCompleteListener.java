package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.PlaybackCompleteListener;

/**
 * Marks the screen to close once the video completes, and closes it with its result.
 */
class VideoCompleteListener implements PlaybackCompleteListener {

    final VideoSetupListener parent;
    VideoCompleteListener(VideoSetupListener parent) {
        this.parent = parent;
    }
    @Override
    public void onPlaybackComplete(View view) {
        parent.screen.closeOnComplete = true;
        parent.screen.closeWithResult();
    }

}
