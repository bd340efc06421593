/*
 * One-shot layout listener that builds the full-screen TextureVideoView once the root layout has a
 * size, then restores the saved playback state. It adds the video view to the root layout, moves
 * the menu into it, and hides the menu. For display type 1, a non-repeating video closes the
 * screen when playback completes. A repeating video with a nonzero closeDelay instead gets a
 * RepeatingTask, which starts at the end of this method. State 1 resumes playing from the saved
 * position, and state 2 seeks there and stays paused.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.TextureVideoView;

class VideoSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoFullScreen screen;

    VideoSetupListener(VideoFullScreen screen) {
     this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs for a single layout pass; the root's width and height are
        // read after layout has set them.
        screen.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        screen.videoView =  new TextureVideoView(screen, screen.source, screen.rootLayout.getWidth(), screen.rootLayout.getHeight(), screen.controlShow, screen.sourceType, screen.repeat, false, true);
        screen.rootLayout.addView(screen.videoView);
        screen.videoView.addView(screen.menuView);
        screen.hideMenu();
        if(screen.displayType == 1) {
            if(!screen.repeat)
                screen.videoView.setOnVideoCompleteListener(new VideoCompleteListener(this));
            else if(screen.closeDelay != 0) 
                screen.controller    = new RepeatingTask(screen.closeDelay, screen, false);
        }
        screen.videoView.setOncontrolVisibilityChange(screen);
        // Any state other than 1 or 2 leaves the new view at its initial position, without
        // seeking.
        switch(screen.state) {
            case 1: {
            screen.videoView.requestFocus();
            screen.videoView.seekTo(screen.position);
            screen.videoView.play();
            break;
           }
            case 2: {
            screen.videoView.clearFocus();
            screen.videoView.seekTo(screen.position);
            if (screen.videoView.isPlaying()) {
                screen.videoView.pause();
            }
            break;
          }
        }
        if(screen.controller != null)
            screen.controller.start();
    }
}
