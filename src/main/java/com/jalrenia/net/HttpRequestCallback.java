package com.jalrenia.net;

/**
 * Result of an HttpRequestTask, called on the UI thread.
 */
public interface HttpRequestCallback {
	/** The response body of a successful request. */
	public void onSuccess(String body);

	/** A non-2xx status or a connection error. */
	public void onFailure(String error);
}
