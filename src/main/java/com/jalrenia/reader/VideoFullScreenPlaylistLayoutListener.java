/*
 * Builds the playlist screen's video view on the root layout's first layout pass, once its size is
 * known, then restores playback. The view takes the root's width and height, starts at
 * currentIndex and hosts the menu, which begins hidden. For display type 1, a non-repeating video
 * closes the screen on completion, while a repeating one with a non-zero closeDelay gets a
 * RepeatingTask that is started at the end.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.TextureVideoViewPlaylist;

/**
 * Creates the video view once the root layout has its size.
 */
class VideoFullScreenPlaylistLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoFullScreenPlaylist playlist;

    VideoFullScreenPlaylistLayoutListener(VideoFullScreenPlaylist p) {
        playlist = p;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout pass; removing the listener first keeps later
        // passes from building a second video view.
        playlist.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        playlist.videoView = new TextureVideoViewPlaylist(playlist, playlist.source,
                playlist.rootLayout.getWidth(), playlist.rootLayout.getHeight(), 
                playlist.controlShow, playlist.sourceType, playlist.repeat, false, true);
            playlist.videoView.setIndex(playlist.currentIndex);
            playlist.rootLayout.addView(playlist.videoView);

            playlist.videoView.addView(playlist.menuView);
            playlist.hideMenu();
			if (playlist.displayType == 1) {
				if (!playlist.repeat)
					playlist.videoView.setOnVideoCompleteListener(new VideoFullScreenPlaylistCompleteListener(this));
				else if (playlist.closeDelay != 0)
					playlist.controller = new RepeatingTask(playlist.closeDelay, 
							playlist, false);
			}
            playlist.videoView.setOncontrolVisibilityChange(playlist);     

            // State 1 seeks to the saved position and plays; state 2 seeks there and pauses if
            // playback had started; any other state leaves the view as built.
            switch (playlist.state) {
            case 1:
                playlist.videoView.requestFocus();
                playlist.videoView.seekTo(playlist.position);
                playlist.videoView.play();
                break;
            case 2:
                playlist.videoView.clearFocus();
                playlist.videoView.seekTo(playlist.position);
                if (playlist.videoView.isPlaying()) {
                    playlist.videoView.pause();
                }
                break;
            default:
                break;
            }
            if (playlist.controller != null)
            	playlist.controller.start();
    }
}
