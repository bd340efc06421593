/*
 * Runs once, on the first global layout of the root view, when view sizes are known. It computes
 * layout sizes, builds the pager from the pages directory and, outside the digitalsignage package,
 * builds the controls and sets the page indicator.
 */
package com.jalrenia.reader;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ReaderActivity activity;

	InitialLayoutListener(ReaderActivity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void onGlobalLayout() {
		// Compute layout sizes
		activity.computeLayoutSizes();
		activity.setupPager(activity.pagesDir);
		
		if (!activity.getPackageName().contains("digitalsignage")) {
			activity.buildControls();
			ReaderActivity.pageIndicator.setText(ReaderActivity.currentPageIndex + " of " + ReaderActivity.pageCount);
		}
		
		// Unregistering here stops the pager and controls from being rebuilt on every later layout
		// pass.
		ReaderActivity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);		
	}
}
