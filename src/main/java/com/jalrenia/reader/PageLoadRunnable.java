/*
 * Outside the digitalsignage package, builds the controls and scrolls the thumbnails to the
 * current page.
 */
package com.jalrenia.reader;

class PageLoadRunnable implements Runnable {
	final ReaderActivity activity;

	PageLoadRunnable(ReaderActivity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void run() {
		if (!activity.getPackageName().contains("digitalsignage")) {
			activity.buildControls();
			ReaderActivity.scrollToThumbnail(ReaderActivity.currentPageIndex - 1);
		}

		if (activity.restoringState) {
			// While restoring state, this loop spins on the calling thread until the pager has a
			// child, then shows the interactive buttons once and clears the flag, which ends the
			// loop.
			while (activity.restoringState) {
				if (ReaderActivity.pager.getChildCount() != 0) {
					ReaderActivity.viewManager.showInteractiveButtons(ReaderActivity.currentPageIndex);
					activity.restoringState = false;
				}
			}
		}
	}
}
