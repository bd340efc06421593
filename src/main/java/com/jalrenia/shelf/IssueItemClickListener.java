/*
 * Forwards a tap on a shelf item to the adapter's callback as onActivate, with the position fixed
 * when the listener was built.
 */
package com.jalrenia.shelf;

import android.view.View;

class IssueItemClickListener implements View.OnClickListener {
	final ShelfPagerAdapter adapter;
	final int position;

	IssueItemClickListener(ShelfPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.callback.onActivate(position, view);
	}
}
