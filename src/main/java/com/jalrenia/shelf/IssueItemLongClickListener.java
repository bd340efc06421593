package com.jalrenia.shelf;

import android.view.View;

/**
 * Starts selection on a long press, but only for downloaded items.
 */
class IssueItemLongClickListener implements View.OnLongClickListener {
	final ShelfPagerAdapter adapter;
	final String issueId;
	final int position;

	IssueItemLongClickListener(ShelfPagerAdapter adapter, String issueId, int position) {
		this.adapter = adapter;
		this.issueId = issueId;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		BookViewHolder holder = (BookViewHolder) view.getTag();
		// Alpha 1 means downloaded; the item is skipped while it is already
		// Shelf3Activity.selectedBookId. The press is always consumed.
		if (holder.cover.getAlpha() == 1f && !issueId.equals(Shelf3Activity.selectedBookId)) {
			adapter.callback.onSelect(position, view);
		}
		return true;
	}
}
