/*
 * Each click calls startYoutubePlayback on the YoutubeTextureVideoView it was built with.
 */
package com.jalrenia.hotspot;

import android.view.View;

class TextureToggleClickListener implements View.OnClickListener {
	final YoutubeTextureVideoView view;

	TextureToggleClickListener(YoutubeTextureVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startYoutubePlayback();
	}
}
