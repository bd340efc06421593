/*
 * Builds the surface screen's SurfaceVideoView on the root layout's first layout pass, once its
 * size is known, then restores playback. The view takes the root's width and height and hosts the
 * menu, which begins hidden. For display type 1, a non-repeating video closes the screen on
 * completion, while a repeating one with a non-zero closeDelay gets a RepeatingTask that is
 * started at the end.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.SurfaceVideoView;

/**
 * Creates the video view once the root layout has its size.
 */
class VideoFullScreenSurfaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenSurface surface;

    VideoFullScreenSurfaceLayoutListener(VideoFullScreenSurface s) {
        surface = s;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout pass; removing the listener first keeps later
        // passes from building a second video view.
        surface.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        surface.videoView = new SurfaceVideoView(surface, surface.source,
                surface.rootLayout.getWidth(), surface.rootLayout.getHeight(), 
                surface.controlShow, surface.sourceType, surface.repeat, false, true);
            surface.rootLayout.addView(surface.videoView);

			surface.videoView.addView(surface.menuView);
            surface.hideMenu();
			if (surface.displayType == 1) {
				if (!surface.repeat)
					surface.videoView.setOnVideoCompleteListener(new VideoFullScreenSurfaceCompleteListener(this));
				else if (surface.closeDelay != 0)
					surface.controller = new RepeatingTask(surface.closeDelay, 
							surface, false);
			}
            surface.videoView.setOnControlVisibilityChange(surface);     

            // State 1 seeks to the saved position and plays; state 2 seeks there and pauses if
            // playback had started; any other state leaves the view as built.
            switch (surface.state) {
            case 1:
                surface.videoView.requestFocus();
            	surface.videoView.seekTo(surface.position);
                surface.videoView.play();
                break;
            case 2:
                surface.videoView.clearFocus();
            	surface.videoView.seekTo(surface.position);
                if (surface.videoView.isPlaying()) {
                	surface.videoView.pause();
                }
                break;
            default:
            	break;
            }
            if (surface.controller != null)
            	surface.controller.start();        	
    }
}
