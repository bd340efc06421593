/*
 * Each click calls startYoutubePlayback on the YoutubeSurfaceVideoView it was built with.
 */
package com.jalrenia.hotspot;

import android.view.View;

class SurfaceToggleClickListener implements View.OnClickListener {
	final YoutubeSurfaceVideoView view;

	SurfaceToggleClickListener(YoutubeSurfaceVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startYoutubePlayback();
	}
}
