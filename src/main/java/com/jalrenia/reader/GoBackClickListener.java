/*
 * Click listener that steps the full-screen web view back one history entry, or disables the given
 * view when there is nothing to go back to.
 */
package com.jalrenia.reader;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {

    final HtmlFullScreen screen;
    
    final View view;

    GoBackClickListener(HtmlFullScreen iscreen, View iview) {
        this.screen = iscreen;
        this.view = iview;
    }

    @Override
    public void onClick(View v) {
        if (screen.webView.canGoBack()) {
            screen.webView.goBack();
        } else {
            view.setEnabled(false);
        }
    }
}
