package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.ViewSelectionListener;

/**
 * Sets closeOnComplete when a one-shot playlist finishes and closes the screen with its result.
 */
class VideoFullScreenSurfacePlayslistCompleteListener implements ViewSelectionListener {

    final VideoFullScreenSurfacePlayslistLayoutListener layoutListener;

    VideoFullScreenSurfacePlayslistCompleteListener(VideoFullScreenSurfacePlayslistLayoutListener l) {
        layoutListener = l;
    }

    @Override
    public void onViewSelected(View view) {
        layoutListener.playslist.closeOnComplete = true;
        layoutListener.playslist.closeWithResult();
    }
}
