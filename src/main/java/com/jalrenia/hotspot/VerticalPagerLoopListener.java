package com.jalrenia.hotspot;

import android.support.v4.view.ViewPager;

/**
 * Looping pager with a copy page at each end; when scrolling settles it jumps without animation
 * from a copy to the real page.
 */
class VerticalPagerLoopListener implements ViewPager.OnPageChangeListener {
    final VerticalPager pager;

     VerticalPagerLoopListener(VerticalPager viewPager) {
        pager = viewPager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Item 1 is the first real page; the two copies are not counted.
        int count=pager.vp.getAdapter().getCount() - 2;
        pager.tv.setText(position+"/"+count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state==ViewPager.SCROLL_STATE_IDLE) {
            int currentItem = pager.getVp().getCurrentItem();
            // Example: an adapter of 5 pages holds 3 real ones at 1..3, so count is 3.
            int count = pager.getVp().getAdapter().getCount() - 2;

            if (currentItem == 0) {
                // Page 0 copies the last real page, so jump to it.
                pager.getVp().setCurrentItem(count, false);

            } else if (currentItem > count) {
                // A page past the last real one copies the first, so jump to page 1.
                pager.getVp().setCurrentItem(1, false);
            }
        }
    }
}
