/*
 * Builds the playslist screen's media-player-list video view on the root layout's first layout
 * pass, once its size is known, then restores playback. The view takes the root's width and
 * height, starts at playslist.index and hosts the menu, which begins hidden. For display type 1, a
 * non-repeating list closes the screen on completion, while a repeating one with a non-zero
 * closeDelay gets a RepeatingTask that is started at the end.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.SurfaceVideoViewMediaPlayerList;

/**
 * Creates the video view once the root layout has its size.
 */
class VideoFullScreenSurfacePlayslistLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenSurfacePlayslist playslist;

    VideoFullScreenSurfacePlayslistLayoutListener(VideoFullScreenSurfacePlayslist p) {
        playslist = p;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout pass; removing the listener first keeps later
        // passes from building a second video view.
        playslist.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        playslist.videoView = new SurfaceVideoViewMediaPlayerList(playslist, playslist.source,
                playslist.rootLayout.getWidth(), playslist.rootLayout.getHeight(), 
                playslist.controlShow, playslist.sourceType, playslist.repeat, false, true);
            playslist.videoView.setIndex(playslist.index);
            playslist.rootLayout.addView(playslist.videoView);

            playslist.videoView.addView(playslist.menuView);
            playslist.hideMenu();
			if (playslist.displayType == 1) {
				if (!playslist.repeat)
					playslist.videoView.setOnVideoCompleteListener(new VideoFullScreenSurfacePlayslistCompleteListener(this));
				else if (playslist.closeDelay != 0)
					playslist.controller = new RepeatingTask(playslist.closeDelay, 
							playslist, false);
			}
            playslist.videoView.setOnControlVisibilityChange(playslist);     

            // State 1 seeks to the saved position and plays; state 2 seeks there and pauses if
            // playback had started; with no default branch, any other state leaves the view as
            // built.
            switch (playslist.state) {
            case 1:
                playslist.videoView.requestFocus();
                playslist.videoView.seekTo(playslist.position);
                playslist.videoView.play();
                break;
            case 2:
                playslist.videoView.clearFocus();
                playslist.videoView.seekTo(playslist.position);
                if (playslist.videoView.isPlaying()) {
                    playslist.videoView.pause();
                }
                break;
            }
            if (playslist.controller != null)
            	playslist.controller.start();
    }
}
