package com.jalrenia.viewer;

/**
 * Lets a finished background task tell its starter to refresh.
 */
public interface Callback {
	/**
	 * Called when a background task has finished
	 */
	public void onFinished();
}
