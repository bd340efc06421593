/*
 * Click listener that toggles the video view's control panel: if the panel is VISIBLE it hides the
 * controls, otherwise it shows them, and in both cases it first tells the optional visibility
 * listener the new state.
 */
package com.jalrenia.hotspot;

import android.view.View;

class ToggleControlsClickListener implements View.OnClickListener {
	
	final SurfaceVideoView videoView;
	
	ToggleControlsClickListener(SurfaceVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	public void onClick(View v) {
		if (videoView.controlPanel.getVisibility() == View.VISIBLE) {
			
			if (videoView.controlVisibilityListener != null) {
				videoView.controlVisibilityListener.onControlsVisibilityChanged(false);
			}
			
			videoView.hideControls();
		} else {
			
			if (videoView.controlVisibilityListener != null) {
				videoView.controlVisibilityListener.onControlsVisibilityChanged(true);
			}
			
			videoView.showControls();
		}
	}
}
