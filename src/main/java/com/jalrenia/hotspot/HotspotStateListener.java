package com.jalrenia.hotspot;

/**
 * A listener to track information about hotspot interactions.
 * 
 */
public interface HotspotStateListener {

	/**
	 * Triggered when the hotspot opens/closes.
	 * 
	 * @param hotspot The {@link HotspotButton} that changed.
	 * @param opened <code>true</code> if the hotspot was opened,<code>false</code> when it was closed.
	 */
	public void onHotspotToggled(HotspotButton hotspot, boolean opened);
}
