/*
 * Click listener that steps the full-screen web view forward one history entry, or disables the
 * given view when there is nothing to go forward to.
 */
package com.jalrenia.reader;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener {

    final HtmlFullScreen screen;
    
    final View view;
    
    GoForwardClickListener(HtmlFullScreen iscreen, View iview) {
        this.screen = iscreen;
        this.view = iview;
    }

    @Override
    public void onClick(View v) {
        if (screen.webView.canGoForward()) {
            screen.webView.goForward();
        } else {
            view.setEnabled(false);
        }
    }
}
