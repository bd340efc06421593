/*
 * Gets the menu, row position and item id on each row click.
 */
package com.jalrenia.reader;

public interface OnMenuItemSelectedListener {
	void onItemSelected(PopupMenu source, int position, int itemId);
}
