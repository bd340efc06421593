/*
 * One-shot layout listener that sizes the video view to the root layout's width and height once
 * layout has measured them.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

class VideoResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoFullScreen screen;

    VideoResizeListener(VideoFullScreen screen) {
     this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so later layout passes do not resize the video again.
        screen.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        screen.videoView.setLayoutSize(screen.rootLayout.getWidth(), screen.rootLayout.getHeight());
    }
}
