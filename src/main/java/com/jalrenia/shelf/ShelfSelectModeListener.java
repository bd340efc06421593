package com.jalrenia.shelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on any item switches the grid to edit mode and consumes the event.
 */
class ShelfSelectModeListener implements AdapterView.OnItemLongClickListener {
	final ShelfActivity activity;

	ShelfSelectModeListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		ShelfActivity.viewState = ShelfActivity.ACTION_EDIT_MODE;
		activity.animateGrid(ShelfActivity.ACTION_EDIT_MODE);
		return true;
	}
}
