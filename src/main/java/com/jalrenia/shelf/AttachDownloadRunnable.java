/*
 * Scans the list's current child rows for the one whose holder shows the given book, and hands
 * that row's progress bar and layout to the book's download task.
 */
package com.jalrenia.shelf;

import android.view.View;
import android.widget.RelativeLayout;

class AttachDownloadRunnable implements Runnable {
	final BookShelfAdapter adapter;
	String bookId;

	public AttachDownloadRunnable(BookShelfAdapter adapter, String bookId) {
		this.adapter = adapter;
		this.bookId = bookId;
	}

	@Override
	public synchronized void run() {
		int count = adapter.listView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View v = adapter.listView.getChildAt(i);
			BookViewHolder holder = (BookViewHolder) v.getTag();
			if (!holder.bookId.equals(bookId))
				continue;
			DownloadTask task = ShelfActivity.downloadTasks.get(bookId);
			if (task != null) {
				task.attachViews(holder.progressBar,
						(RelativeLayout) v);
			}
			// Stops at the first matching row, even when that book has no task.
			break;
		}
	}
}
