package com.jalrenia.reader;

import android.graphics.Rect;
import android.view.TouchDelegate;

/**
 * Makes the web view delegate touches within the close button's bounds
 * to the close button.
 *
 */
class TouchDelegateRunnable implements Runnable {

    final HtmlFullScreen screen;

    TouchDelegateRunnable(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public void run() {
        Rect closebounds = new Rect();
        // The close button's hit rectangle is taken in its parent's coordinates.
        screen.closeButton.getHitRect(closebounds);

        // The delegate is kept on the screen so the same instance stays attached to the web view.
        screen.touchDelegate = new TouchDelegate(closebounds, screen.closeButton);

        // Touches on the web view inside that rectangle are sent on to the close button.
        screen.webView.setTouchDelegate(screen.touchDelegate);
    }
}
