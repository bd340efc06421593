package com.jalrenia.reader;

import android.view.View;

/**
 * Any tap closes the screen with its result.
 */
class VideoFullScreenSurfaceClickListener implements View.OnClickListener {

    final VideoFullScreenSurface surface;

    VideoFullScreenSurfaceClickListener(VideoFullScreenSurface s) {
        surface = s;
    }

    @Override
    public void onClick(View v) {
        surface.closeWithResult();
    }
}
