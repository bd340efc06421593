package com.jalrenia.reader;

import android.view.View;

/**
 * The ui click listener. When the user touches the ui this listener hides the ui if it
 * is displayed or it shows it if it is hidden. 
 *
 */
class ToggleControlsClickListener implements View.OnClickListener {

    final HtmlFullScreen screen;

    ToggleControlsClickListener(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.menuShown) {
            screen.showMenu();
            // Cancels any pending hide first so the 5000 ms countdown starts over from this click.
            screen.autoHideHandler.removeCallbacks(screen.autoHideRunnable);
            screen.autoHideHandler.postDelayed(screen.autoHideRunnable, 5000);
        } else {
            screen.hideMenu();
            // A manual hide also cancels the pending auto-hide.
            screen.autoHideHandler.removeCallbacks(screen.autoHideRunnable);
        }
    }
}
