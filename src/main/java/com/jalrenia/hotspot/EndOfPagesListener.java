package com.jalrenia.hotspot;

/**
 * Called by a pager when it cannot advance.
 */
public interface EndOfPagesListener {

	/**
	 * Triggered when the pager cannot advance past its last page.
	 */
	public void onEndReached();
}
