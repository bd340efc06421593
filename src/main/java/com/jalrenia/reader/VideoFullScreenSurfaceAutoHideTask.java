/*
 * Hides the surface screen's menu and its video controls when run, but only if the menu exists and
 * is visible; videoView stays null until the layout listener builds it.
 */
package com.jalrenia.reader;

class VideoFullScreenSurfaceAutoHideTask implements Runnable {
	final VideoFullScreenSurface surface;
	
	VideoFullScreenSurfaceAutoHideTask(VideoFullScreenSurface s) {
		surface = s;
	}

    @Override
    public void run() {
        if (surface.menuView != null && surface.menuVisible) {
            surface.hideMenu();
            if (surface.videoView != null)
                surface.videoView.hideControls();
        }
    }
	
}
