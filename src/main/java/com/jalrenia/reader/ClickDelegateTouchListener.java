package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that clicks the close button on every touch.
 *
 */
class ClickDelegateTouchListener implements View.OnTouchListener {

    final HtmlFullScreen screen;

    ClickDelegateTouchListener(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event clicks the close button, not just a tap.
        screen.closeButton.performClick();
        // Returning false lets the touch carry on to the view's own handling.
        return false;
    }
}
