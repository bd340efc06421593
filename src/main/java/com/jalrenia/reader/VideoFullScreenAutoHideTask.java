/*
 * Hides the full-screen video menu, and also the video controls when a video view exists, but only
 * if the menu exists and is currently shown.
 */
package com.jalrenia.reader;

class VideoFullScreenAutoHideTask implements Runnable {
    
    final VideoFullScreen screen;

    VideoFullScreenAutoHideTask(VideoFullScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if(screen.menuView != null && screen.menuVisible){ 
            // The hide is skipped when the menu is already hidden, so running this again does
            // nothing.
            screen.hideMenu();
            if(screen.videoView != null)
                screen.videoView.hideControls();
        }
    }
}
