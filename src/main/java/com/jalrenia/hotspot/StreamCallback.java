/*
 * Receives the outcome of stream extraction: a playable URL or an error message.
 */
package com.jalrenia.hotspot;

public abstract class StreamCallback {

	/**
	 * @param url
	 */
	public abstract void onStreamReady(String url);

	/**
	 * @param error
	 */
	public abstract void onStreamError(String error);

}
