/*
 * Runs a shelf search when the keyboard's search action fires. It hides the keyboard, drops focus
 * from the search field and passes the field's text to startSearch.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ShelfActivity activity;

	SearchEditorActionListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.searchView.getWindowToken(), 0);
			activity.searchView.clearFocus();

			String query = activity.searchView.getText().toString();
			activity.startSearch(query);
			handled = true;
		}
		// Returning false for other actions leaves them to the field's default handling.
		return handled;
	}
}
