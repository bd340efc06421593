package com.jalrenia.reader;

import android.view.View;

/**
 * Any tap on the bound view hides the system UI again.
 */
class VideoFullScreenSurfacePlayslistClickListener implements View.OnClickListener {

    final VideoFullScreenSurfacePlayslist playslist;

    VideoFullScreenSurfacePlayslistClickListener(VideoFullScreenSurfacePlayslist p) {
        playslist = p;
    }

    @Override
    public void onClick(View v) {
        playslist.hideSystemUi();
    }
}
