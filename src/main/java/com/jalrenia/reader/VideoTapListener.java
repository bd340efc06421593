package com.jalrenia.reader;

import android.view.View;

/**
 * Closes the screen with its result on any tap.
 */
class VideoTapListener implements View.OnClickListener {
    final VideoFullScreen screen;

    VideoTapListener(VideoFullScreen screen) {
     this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.closeWithResult();
    }   
}
