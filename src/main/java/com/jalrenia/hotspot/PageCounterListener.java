/*
 * Keeps the pager's counter text in step with the view pager, showing the selected page out of the
 * total count.
 */
package com.jalrenia.hotspot;

import android.support.v4.view.ViewPager;

class PageCounterListener implements ViewPager.OnPageChangeListener {
	final HorizontalPager pager;

	PageCounterListener(HorizontalPager pager) {
		this.pager = pager;
	}

	// scroll state changed
	@Override
	public void onPageScrollStateChanged(int arg) {
	}

	// page scrolled
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// page selected
	@Override
	public void onPageSelected(int position) {
		int count = pager.viewPager.getAdapter().getCount();
		// Position is zero-based, so index 2 of 5 pages shows as "3/5".
		pager.tv.setText(position + 1 + "/" + count);
	}
}
