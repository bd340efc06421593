package com.jalrenia.hotspot;

import android.widget.SeekBar;

/**
 * Seeks only on user drags, so progress updates from playback don't seek.
 */
class SurfaceSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SurfaceVideoView videoView;

	SurfaceSeekListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing...
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// do nothing...
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress is passed to seekTo unchanged, so the bar range must match its units.
			videoView.seekTo(progress);
		}
	}
}
