/*
 * Click handler for one popup menu row: it reports the row's position and item id to the menu's
 * listener, if any, then closes the menu unless that item is checked.
 */
package com.jalrenia.reader;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final int position;
	final int itemId;
	final PopupMenu menu;
	
	MenuItemClickListener(PopupMenu menu, int position, int itemId) {
		this.menu = menu;
		this.position = position;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View v) {
		if (menu.listener != null) {
			menu.listener.onItemSelected(menu, position, itemId);
		}
		// itemClicked is set before dismiss so that the menu's onDismiss does not also notify its
		// dismiss listener.
		if (!menu.getItem(position).isChecked()) {
			menu.itemClicked = true;
			menu.dismiss();
		}
	}
}
