/*
 * Media error listener that marks every error as handled and does nothing else.
 */
package com.jalrenia.reader;

import android.media.MediaPlayer;

/**
 * suppress showing errors.
 *
 */
class ErrorSuppressListener implements MediaPlayer.OnErrorListener {

    final ProgressChromeClient chromeClient;
    
    ErrorSuppressListener(ProgressChromeClient ichromeClient) {
        this.chromeClient = ichromeClient;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true keeps MediaPlayer from then calling the completion listener.
        return true;
    }
}
