package com.jalrenia.hotspot;

/**
 * Listener to be notified about changes in the player.
 * 
 */
public interface PlayerControlListener {
	/**
	 * Called when playback is started.
	 */
	public void onPlay();

	/**
	 * Called when playback is paused.
	 */
	public void onPause2();
}
