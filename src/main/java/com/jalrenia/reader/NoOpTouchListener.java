/*
 * Touch listener that never consumes events, so touches pass on to the view's normal handling.
 */
package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

    final HotspotPageBuilder reader;

    NoOpTouchListener(HotspotPageBuilder ireader) {
        this.reader = ireader;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
