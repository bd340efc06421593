package com.jalrenia.reader;

import android.view.View;

/**
 * Closes the screen with its result on every click of the view.
 */
class CloseButtonClickListener implements View.OnClickListener {

    /**
     * This is a strong reference: the screen stays reachable as long as the view keeps this
     * listener.
     */
    final HtmlFullScreen screen;

    CloseButtonClickListener(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public void onClick(View v) {
        screen.closeWithResult();
    }
}
