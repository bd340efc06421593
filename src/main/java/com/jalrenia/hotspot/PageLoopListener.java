package com.jalrenia.hotspot;

import android.support.v4.view.ViewPager;

/**
 * Loops the pager: the first and last items are copies and jump without animation.
 */
class PageLoopListener implements ViewPager.OnPageChangeListener {
	final HorizontalPager pager;

	PageLoopListener(HorizontalPager pager) {
		this.pager = pager;
	}

	// scroll state changed
	@Override
	public void onPageScrollStateChanged(int arg) {
		if (arg == ViewPager.SCROLL_STATE_IDLE) {
			int index = pager.viewPager.getCurrentItem();
			// With 6 items, real pages are 1 to 4, so item 0 jumps to 4 and item 5 jumps to 1.
			int lastIndex = pager.viewPager.getAdapter().getCount() - 2;
			if (index == 0) {
				pager.viewPager.setCurrentItem(lastIndex, false);
			}
			else if (index > lastIndex) {
				pager.viewPager.setCurrentItem(1, false);
			}
		}
	}

	// page scrolled
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// page selected
	@Override
	public void onPageSelected(int position) {
		// Item 1 is the first real page; the two copies are not counted.
		int count = pager.viewPager.getAdapter().getCount() - 2;
		pager.tv.setText(position + "/" + count);
	}
}
