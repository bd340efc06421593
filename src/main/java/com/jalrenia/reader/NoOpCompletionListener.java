/*
 * Media completion listener with an empty body, so finished playback triggers nothing.
 */
package com.jalrenia.reader;

import android.media.MediaPlayer;

/**
 *  A completion listener that does nothing.
 */
class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {

    final ProgressChromeClient chromeClient;
    
    NoOpCompletionListener(ProgressChromeClient ichromeClient) {
        this.chromeClient = ichromeClient;
    }

    /**
     * ProgressChromeClient sets this on full-screen videos.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
