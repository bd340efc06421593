package com.jalrenia.hotspot;

/**
 * Moves the pager one page forward with animation and stops at the last page.
 */
class VerticalPagerAutoScroller implements Runnable {
    final VerticalPager pager;
     VerticalPagerAutoScroller(VerticalPager viewPager) {
        pager = viewPager;
    }
    @Override
    public void run() {

        final int page = pager.getVp().getCurrentItem() + 1;
        // Example: with 5 pages the last index is 4, so from page 4 nothing happens.
        if (page <= (pager.getVp().getAdapter().getCount() - 1)) {
            pager.getVp().setCurrentItem(page, true);

        }

    }
}
