/*
 * Receives either the parsed video details or an error message.
 */
package com.jalrenia.hotspot;

public interface VideoInfoListener {
	void onInfoLoaded(VideoInfo info);
	void onInfoError(String message);
}
