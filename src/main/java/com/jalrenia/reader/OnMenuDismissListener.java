/*
 * Callback for a popup menu closing without an item click.
 */
package com.jalrenia.reader;

public interface OnMenuDismissListener {
	 void onMenuDismissed();
}
