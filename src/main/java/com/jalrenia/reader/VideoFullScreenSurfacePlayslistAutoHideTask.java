/*
 * Hides the playslist screen's menu and its video controls when run, but only if the menu exists
 * and is visible; videoView stays null until the layout listener builds it.
 */
package com.jalrenia.reader;

class VideoFullScreenSurfacePlayslistAutoHideTask implements Runnable {
	final VideoFullScreenSurfacePlayslist playslist;
	
	VideoFullScreenSurfacePlayslistAutoHideTask(VideoFullScreenSurfacePlayslist p) {
		playslist = p;
	}

    @Override
    public void run() {
        if (playslist.menuView != null && playslist.menuVisible) {
            playslist.hideMenu();
            if (playslist.videoView != null)
                playslist.videoView.hideControls();
        }
    }
}
