/*
 * Click listener bound to a YoutubeTextureVideoView whose onClick does nothing at all.
 */
package com.jalrenia.hotspot;

import android.view.View;

class TextureEmptyClickListener implements View.OnClickListener {
	final YoutubeTextureVideoView view;

	TextureEmptyClickListener(YoutubeTextureVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
	}
}
