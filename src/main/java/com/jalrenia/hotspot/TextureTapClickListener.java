/*
 * On each click, starts YouTube playback on the YoutubeTextureVideoView it was built with.
 */
package com.jalrenia.hotspot;

import android.view.View;

class TextureTapClickListener implements View.OnClickListener {
	final YoutubeTextureVideoView view;

	TextureTapClickListener(YoutubeTextureVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startYoutubePlayback();
	}
}
