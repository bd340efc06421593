/*
 * Page change listener for the preview pager that passes each selected page index to the
 * activity's selectIndicator and ignores scroll offsets and scroll state changes.
 */
package com.jalrenia.shelf;

import android.support.v4.view.ViewPager;

class PreviewPageListener implements ViewPager.OnPageChangeListener {
	final PreviewActivity activity;

	PreviewPageListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectIndicator(position);
	}
}
