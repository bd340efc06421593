package com.jalrenia.reader;

import android.media.MediaPlayer;

/**
 * Media completion callback: clicks the audio flipper and notifies the
 * audio listener, if any.
 *
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final HotspotPageBuilder reader;

    VideoCompletionListener(HotspotPageBuilder ireader) {
        this.reader = ireader;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Toggles the audio flipper back when playback ends.
        reader.audioFlipper.performClick();
        // The listener is static and may be unset, so it is checked first.
        if (HotspotPageBuilder.audioListener != null) {
            HotspotPageBuilder.audioListener.onMediaStopped();
        }
    }
}
