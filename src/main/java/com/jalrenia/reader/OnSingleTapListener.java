package com.jalrenia.reader;

/**
 * Called on a confirmed single tap to hide the system UI.
 */
public interface OnSingleTapListener {
	public void hideSystemUi();
}
