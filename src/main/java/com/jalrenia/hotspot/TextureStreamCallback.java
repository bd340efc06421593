/*
 * Handles stream results for the texture video view. On success it hides the overlay, prepares the
 * URL and plays it; on failure it shows the error.
 */
package com.jalrenia.hotspot;

import android.view.View;

class TextureStreamCallback extends StreamCallback {
	final YoutubeTextureVideoView view;

	TextureStreamCallback(YoutubeTextureVideoView view) {
		this.view = view;
	}

	@Override
	public void onStreamReady(String url) {
		view.overlayView.setVisibility(View.GONE);
		view.prepare(url);
		view.play();
	}

	@Override
	public void onStreamError(String error) {
		view.showError(error);
	}
}
