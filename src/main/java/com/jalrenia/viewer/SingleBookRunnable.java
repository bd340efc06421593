/*
 * When run, opens the activity's book through BookLauncher, using the bookName and bookPath the
 * activity holds at that moment.
 */
package com.jalrenia.viewer;

class SingleBookRunnable implements Runnable {
		final SingleBookAppActivity activity;
		SingleBookRunnable(SingleBookAppActivity hostObject) {
			this.activity = hostObject;
		}

		@Override
		public void run() {
			BookLauncher.openBook(activity, activity.bookName, activity.bookPath);
		}
	}
