package com.jalrenia.reader;

import android.view.View;
import android.view.ViewGroup;

/**
 * On the first child added while layoutPending is true, shows buttons and playback for the current
 * page, then turns itself off.
 */
class ChildLayoutListener implements ViewGroup.OnHierarchyChangeListener {
	final ReaderActivity activity;

	ChildLayoutListener(ReaderActivity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void onChildViewRemoved(View parent, View child) {
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (activity.layoutPending) {
			ReaderActivity.viewManager.showButtons(ReaderActivity.currentPageIndex);
			ReaderActivity.viewManager.updatePagerPlayback(ReaderActivity.currentPageIndex);
			
			// The looked-up view is not used afterwards, so this branch has no effect.
			if (ReaderActivity.screenSize.x > activity.zoomThreshold || ReaderActivity.screenSize.y > activity.zoomThreshold || activity.zoomFactor == 1) {
				ZoomableRelativeLayout zl = (ZoomableRelativeLayout) ReaderActivity.pager.findViewWithTag(ReaderActivity.currentPageIndex);
			}
			
			// Cleared here so later child additions do nothing.
			activity.layoutPending = false;
		}
	}

}
