package com.jalrenia.hotspot;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrenia.reader.ReaderViewPager;

/**
 * Vertical scrolls stay with this pager; horizontal ones are left to the reader pager.
 */
class VerticalPagerGestureListener extends GestureDetector
        .SimpleOnGestureListener {
    final VerticalPager pager;
    VerticalPagerGestureListener(VerticalPager viewPager) {
        pager=viewPager;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float
            distanceX, float distanceY) {
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            pager.userTouching=false;
            return true;
        } else {
            // Horizontal scroll while the pager is disabled locks the reader's scrolling.
            if (!VerticalPager.enabled) ReaderViewPager.lockScrolling();
            pager.userTouching=true;

            return false;
        }
    }
}
