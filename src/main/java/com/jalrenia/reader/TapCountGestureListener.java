/*
 * Handles confirmed single taps: each toggles the reader controls unless ReaderActivity.firstTime
 * is set, and, while a multi-tap listener is registered, counts taps spaced at most 700 ms apart,
 * firing it at five.
 */
package com.jalrenia.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapCountGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ZoomableRelativeLayout layout;
    private int tapTimeout  = 700;
    private long lastTapTime = 0;
    private int tapCount = 0;
    // This value is the number of times the user has to tap
    private int requiredTaps = 5;

    TapCountGestureListener(ZoomableRelativeLayout l) {
        layout = l;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
    	if (!ReaderActivity.firstTime) {
    		if (ReaderActivity.controlsVisible == false)
    			ReaderActivity.showControls();
    		else ReaderActivity.hideControls();
    	}
    			    	
        OnMultiTapListener listener = ZoomableRelativeLayout.multiTapListener;
        if (listener != null) {
            long currentTapTime = event.getEventTime();

            // Taps at 1000, 1500, 2100, 2700 and 3300 ms are each within 700 ms of the last, so
            // the fifth fires; a tap at 4100 resets both fields and is not counted itself.
            if (lastTapTime == 0 || currentTapTime <= lastTapTime + tapTimeout) {
                lastTapTime = currentTapTime;
                ++tapCount;

            } else {
                lastTapTime = 0;
                tapCount = 0;
            }

            // The test is equality, so further taps in the same run climb past five without firing
            // again until a slow tap resets the count.
            if (tapCount == requiredTaps) {

                listener.onMultiTap();
            }
        } 	        
        return super.onSingleTapConfirmed(event);
    }
}
