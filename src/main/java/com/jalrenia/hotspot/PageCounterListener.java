package com.jalrenia.hotspot;

import android.support.v4.view.ea;

/**
 * Shows the page counter as one-based position over page count.
 */
class PageCounterListener implements ea {
	final HorizontalPager pager;

	PageCounterListener(HorizontalPager pager) {
		this.pager = pager;
	}

	// scroll state changed
	@Override
	public void b(int arg) {
	}

	// page scrolled
	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	// page selected
	@Override
	public void a(int position) {
		int count = pager.viewPager.getAdapter().b();
		// Position 0 of 5 pages shows 1/5.
		pager.tv.setText(position + 1 + "/" + count);
	}
}
