/*
 * On every scroll gesture over the image view, calls ReaderViewPager.lockScrolling unless
 * ImageView.debugTouch is set.
 */
package com.jalrenia.hotspot;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrenia.reader.ReaderViewPager;

class ImageScrollListener extends GestureDetector.SimpleOnGestureListener {
    final ImageView view;

    ImageScrollListener(ImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!ImageView.debugTouch)
            ReaderViewPager.lockScrolling();
        // Always returns false, so the scroll is never reported as consumed.
        return false;
    }
}
