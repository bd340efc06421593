/*
 * Handles share menu picks: item ids 0, 1 and 2 map to Facebook, email and Twitter, and any other
 * id is ignored.
 */
package com.jalrenia.reader;

import com.jalrenia.util.BackgroundTasks;

class ShareMenuListener implements OnMenuItemSelectedListener {
	final ReaderActivity activity;

	ShareMenuListener(ReaderActivity activity) {
		this.activity = activity;			
	}

	@Override
	public void onItemSelected(PopupMenu source, int position, int itemId) {
		// Each branch logs a share event with the book title, the current page as a string and a
		// channel label, then calls shareImage with a channel name and an array of keywords.
		if (itemId == 0) {
			BackgroundTasks.logShareEvent(ReaderActivity.bookTitle, "" + ReaderActivity.currentPageIndex, "FACEBOOK");
			activity.shareImage("facebook", new String[] { "face", "senab" });
		} else if (itemId == 1) {
			BackgroundTasks.logShareEvent(ReaderActivity.bookTitle, "" + ReaderActivity.currentPageIndex, "EMAIL");
			activity.shareImage("email", new String[] { "mail" });
		} else if (itemId == 2) {
			BackgroundTasks.logShareEvent(ReaderActivity.bookTitle, "" + ReaderActivity.currentPageIndex, "TWITTER");
			activity.shareImage("twitter", new String[] { "twi", "tweet" });
		}
	}
}
