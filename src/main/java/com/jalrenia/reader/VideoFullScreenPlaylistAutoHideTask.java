/*
 * Hides the playlist screen's menu and its video controls when run, but only if the menu exists
 * and is visible; videoView stays null until the layout listener builds it.
 */
package com.jalrenia.reader;

class VideoFullScreenPlaylistAutoHideTask implements Runnable {
	final VideoFullScreenPlaylist playlist;
	
	VideoFullScreenPlaylistAutoHideTask(VideoFullScreenPlaylist p) {
		playlist = p;
	}

    @Override
    public void run() {
        if (playlist.menuView != null && playlist.menuVisible) {
            playlist.hideMenu();
            if (playlist.videoView != null)
                playlist.videoView.hideControls();
        }
    }
}
