package com.jalrenia.hotspot;

/**
 * Listener to be notified about changes in the player.
 * 
 */
public interface PlayerControlListener {
	/**
	 * Called when playback is paused, stopped or completed.
	 */
	public void onMediaStopped();

	/**
	 * Called when playback is started.
	 */
	public void onMediaStarted();
}
