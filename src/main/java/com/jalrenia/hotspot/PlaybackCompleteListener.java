package com.jalrenia.hotspot;

import android.view.View;

/**
 * Listener to be notified when a video has played to its end.
 * 
 */
public interface PlaybackCompleteListener {
	/**
	 * Called when the given video view has played to its end.
	 * 
	 * @param videoView The video view.
	 */
	public void onPlaybackComplete(View videoView);
}
