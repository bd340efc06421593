/*
 * A long press selects all text in the search field; returning false does not consume the event.
 */
package com.jalrenia.shelf;

import android.view.View;

class SelectAllLongClickListener implements View.OnLongClickListener {
	final SearchEditText editText;

	SelectAllLongClickListener(SearchEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onLongClick(View v) {
		editText.selectAll();
		return false;
	}
}
