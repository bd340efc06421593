package com.jalrenia.hotspot;

import android.support.v4.view.ViewPager;

/**
 * Updates the one based page indicator, e.g. position 2 of 5 shows 3/5.
 */
class VerticalPagerPageListener implements ViewPager.OnPageChangeListener {
    final VerticalPager pager;

    VerticalPagerPageListener(VerticalPager viewPager) {
        pager = viewPager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count=pager.vp.getAdapter().getCount();
        pager.tv.setText((position+1)+"/"+count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
