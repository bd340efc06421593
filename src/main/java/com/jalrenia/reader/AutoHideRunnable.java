/*
 * Refreshes the activity's control visibility, then schedules its hide-controls task to run three
 * seconds later on the main handler.
 */
package com.jalrenia.reader;

class AutoHideRunnable implements Runnable {
	final ReaderActivity activity;

	AutoHideRunnable(ReaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {		
		activity.updateControlsVisibility();
		activity.mainHandler.postDelayed(activity.hideControlsTask, 3000L);
	}
}
