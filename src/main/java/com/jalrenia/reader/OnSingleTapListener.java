package com.jalrenia.reader;

/**
 * Called on a confirmed single tap.
 */
public interface OnSingleTapListener {
	public void onSingleTap();
}
