/*
 * On each click, starts YouTube playback on the YoutubeSurfaceVideoView it was built with.
 */
package com.jalrenia.hotspot;

import android.view.View;

class SurfaceTapClickListener implements View.OnClickListener {
	final YoutubeSurfaceVideoView view;

	SurfaceTapClickListener(YoutubeSurfaceVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startYoutubePlayback();
	}
}
