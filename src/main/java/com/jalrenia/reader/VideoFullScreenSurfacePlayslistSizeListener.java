/*
 * Waits for the next layout pass, removes itself so it runs once, and hands the root layout's new
 * width and height to videoView.setSize; videoView must already exist.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

class VideoFullScreenSurfacePlayslistSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenSurfacePlayslist playslist;

    VideoFullScreenSurfacePlayslistSizeListener(VideoFullScreenSurfacePlayslist p) {
        playslist = p;
    }

    @Override
    public void onGlobalLayout() {
        playslist.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        playslist.videoView.setSize(playslist.rootLayout.getWidth(), 
        		playslist.rootLayout.getHeight());
    }
}
