/*
 * Toggles playback on each click. It pauses the SurfaceVideoView when its media player is playing,
 * and otherwise calls play.
 */
package com.jalrenia.hotspot;

import android.view.View;

class SurfacePlayPauseListener implements View.OnClickListener {
	final SurfaceVideoView videoView;

	SurfacePlayPauseListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onClick(View view) {
		if (videoView.mediaPlayer.isPlaying()) {
			videoView.pause();
		}
		else {
			videoView.play();
		}
	}
}
