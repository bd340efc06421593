package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch, asks the menu bar's parents not to intercept touch events.
 *
 */
class DisallowInterceptTouchListener implements View.OnTouchListener {

    final HtmlFullScreen screen;
    
    DisallowInterceptTouchListener(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent views from taking over the gesture, for example a scroll inside the
        // menu bar.
        screen.menuBar.requestDisallowInterceptTouchEvent(true);
        // Returning false still lets the view handle the touch itself.
        return false;
    }
}
