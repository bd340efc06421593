/*
 * Moves the pager one page forward with animation, or calls onEndReached when already on the last
 * page and a listener is set.
 */
package com.jalrenia.hotspot;

class AutoAdvanceRunnable implements Runnable {
	final HorizontalPager pager;

	AutoAdvanceRunnable(HorizontalPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		int index = pager.viewPager.getCurrentItem();
		if (index + 1 <= pager.viewPager.getAdapter().getCount() - 1)
			pager.viewPager.setCurrentItem(index + 1, true);
		else if (pager.onPagerCompleteListener != null)
			pager.onPagerCompleteListener.onEndReached();
	}
}
