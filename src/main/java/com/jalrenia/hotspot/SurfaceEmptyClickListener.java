/*
 * Click listener bound to a YoutubeSurfaceVideoView whose onClick does nothing at all.
 */
package com.jalrenia.hotspot;

import android.view.View;

class SurfaceEmptyClickListener implements View.OnClickListener {
	final YoutubeSurfaceVideoView view;

	SurfaceEmptyClickListener(YoutubeSurfaceVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
	}
}
