package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.ViewSelectionListener;

/**
 * Marks the screen to close once the video completes, and closes it with its result.
 */
class VideoCompleteListener implements ViewSelectionListener {

    final VideoSetupListener parent;
    VideoCompleteListener(VideoSetupListener parent) {
        this.parent = parent;
    }
    @Override
    public void onViewSelected(View view) {
        parent.screen.closeOnComplete = true;
        parent.screen.closeWithResult();
    }

}
