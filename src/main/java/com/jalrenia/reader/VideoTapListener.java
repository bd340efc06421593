package com.jalrenia.reader;

import android.view.View;

/**
 * Hides the system UI on any tap.
 */
class VideoTapListener implements View.OnClickListener {
    final VideoFullScreen screen;

    VideoTapListener(VideoFullScreen screen) {
     this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.hideSystemUi();
    }   
}
