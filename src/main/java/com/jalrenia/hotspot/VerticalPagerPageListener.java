package com.jalrenia.hotspot;

import android.support.v4.view.ea;

/**
 * Updates the one based page indicator, e.g. position 2 of 5 shows 3/5.
 */
class VerticalPagerPageListener implements ea {
    final VerticalPager pager;

    VerticalPagerPageListener(VerticalPager viewPager) {
        pager = viewPager;
    }


    @Override
    public void a(int position, float positionOffset, int
            positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
        int count=pager.viewPager.getAdapter().b();
        pager.indicator.setText((position+1)+"/"+count);
    }

    @Override
    public void b(int state) {

    }
}
