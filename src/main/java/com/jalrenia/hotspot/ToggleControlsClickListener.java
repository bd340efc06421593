package com.jalrenia.hotspot;

import android.view.View;

class ToggleControlsClickListener implements View.OnClickListener {
	
	final SurfaceVideoView videoView;
	
	ToggleControlsClickListener(SurfaceVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	/**
	 * The listener is told the new visibility before the panel is shown or hidden, and a null
	 * listener is skipped.
	 */
	public void onClick(View v) {
		if (((SurfaceVideoView)videoView).controlPanel.getVisibility() == View.VISIBLE) {
			
			if (((SurfaceVideoView)videoView).controlVisibilityListener != null) {
				((SurfaceVideoView)videoView).controlVisibilityListener.onControlsVisibilityChanged(false);
			}
			
			videoView.hideControls();
		} else {
			
			if (((SurfaceVideoView)videoView).controlVisibilityListener != null) {
				((SurfaceVideoView)videoView).controlVisibilityListener.onControlsVisibilityChanged(true);
			}
			
			videoView.showControls();
		}
	}
}
