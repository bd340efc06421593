package com.jalrenia.reader;

import android.view.View;

/**
 * Any tap on the bound view closes the screen with its result.
 */
class VideoFullScreenSurfacePlayslistClickListener implements View.OnClickListener {

    final VideoFullScreenSurfacePlayslist playslist;

    VideoFullScreenSurfacePlayslistClickListener(VideoFullScreenSurfacePlayslist p) {
        playslist = p;
    }

    @Override
    public void onClick(View v) {
        playslist.closeWithResult();
    }
}
