/*
 * Reacts to the pager settling on a new page. It resets hotspots, logs page-time events, turns the
 * 0-based pager position into the 1-based current page, and refreshes adjacent pages, the
 * indicator, the views and the thumbnail strip. When zoom is enabled it also clears the zoom and
 * pan state, and it restarts the page timer last.
 */
package com.jalrenia.reader;

import android.support.v4.view.ViewPager;

import com.jalrenia.util.BackgroundTasks;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ReaderActivity activity;

	PageChangeListener(ReaderActivity activity) {
		this.activity = activity;			
	}

	@Override
	public void onPageScrolled(int position, float offset, int pixelPosOffset) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		System.gc();
		HotspotPageBuilder.assetLoader.resetHotspots();

		// The digitalsignage build logs with device, content id and version as well; both branches
		// start timing the newly shown page under its 1-based number.
		if (activity.getPackageName().contains("digitalsignage")) {
			BackgroundTasks.logPageTimeEndEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, position);
			BackgroundTasks.logPageTimeStartEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, position + 1);
		} else {
			BackgroundTasks.logPageTimeEndEvent(ReaderActivity.bookTitle, position);
			BackgroundTasks.logPageTimeStartEvent(ReaderActivity.bookTitle, position + 1);
		}

		// Pager positions start at 0 and page numbers at 1, so position 0 becomes page 1.
		ReaderActivity.currentPageIndex = position + 1;

		activity.refreshAdjacentPages();

		if (!ReaderActivity.digitalSignage) {
			ReaderActivity.pageIndicator.setText(ReaderActivity.currentPageIndex + " of " + ReaderActivity.pageCount);
		}

		if (ReaderActivity.pendingPageChange) {
			ReaderActivity.pendingPageChange = false;
		}

		ReaderActivity.viewManager.refreshPages();
		
		activity.dailyCount(ReaderActivity.currentPageIndex);

		// Caches are trimmed only after a jump made by code rather than by swiping, and the flag
		// is cleared so the next swipe skips the trim.
		if (ReaderActivity.pageChangedByCode) {
			ReaderActivity.viewManager.trimAllCaches();
			ReaderActivity.pageChangedByCode = false;
		}

		// scrollToThumbnail takes a 0-based index, hence the minus one.
		ReaderActivity.scrollToThumbnail(ReaderActivity.currentPageIndex - 1);

		// Resets scale, translation, last touch and midpoint so the new page starts unzoomed and
		// unpanned.
		if (ReaderActivity.zoomEnabled) {
			activity.scaleFactor = 1.0f;
			activity.lastScaleFactor = 1.0f;
			activity.translateX = 0.0f;
			activity.translateY = 0.0f;
			activity.lastTouchX = 0.0f;
			activity.lastTouchY = 0.0f;
			activity.touchMid.set(1.0f, 1.0f);
		}

		// The in-book page count event is logged only when thumbnails are shown.
		if (ReaderActivity.showThumbnails) {

			if (activity.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logInbookPageCountEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, ReaderActivity.currentPageIndex);
			} else {
				BackgroundTasks.logInbookPageCountEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex);
			}

		}

		// The timer is restarted after every other update, so it counts from the moment the new
		// page is in place.
		ReaderActivity.restartPageTimer();
	}
}
