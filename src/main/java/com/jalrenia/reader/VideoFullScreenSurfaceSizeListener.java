/*
 * Waits for the next layout pass, removes itself so it runs once, and passes the root layout's new
 * width and height to videoView.setSize; videoView must already exist.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

class VideoFullScreenSurfaceSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenSurface surface;

    VideoFullScreenSurfaceSizeListener(VideoFullScreenSurface s) {
        surface = s;
    }

    @Override
    public void onGlobalLayout() {
        surface.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        surface.videoView.setSize(surface.rootLayout.getWidth(), 
        		surface.rootLayout.getHeight());
    }
}
