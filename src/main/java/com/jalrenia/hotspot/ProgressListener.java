/*
 * Called by RepeatingTask on each tick, with the tick interval in milliseconds.
 */
package com.jalrenia.hotspot;

public interface ProgressListener {
	void onProgress(int interval);
}
