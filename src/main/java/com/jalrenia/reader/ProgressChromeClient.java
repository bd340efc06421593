/*
 * Drives the full-screen html view's loading bar and navigation buttons from web view progress,
 * and starts the auto-close timer once a page has fully loaded. Full-screen videos shown as custom
 * views are taken out of their frame and given listeners that ignore completion and swallow
 * errors.
 */
package com.jalrenia.reader;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalrenia.hotspot.RepeatingTask;

/**
 * The chrome client of the html view.
 *
 */
class ProgressChromeClient extends WebChromeClient {

    final HtmlFullScreen screen;

    final View backButton;

    final View forwardButton;
   
    ProgressChromeClient(HtmlFullScreen iscreen, View ibackButton, View iforwardButton) {
        this.screen = iscreen;
        this.backButton = ibackButton;
        this.forwardButton = iforwardButton;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        screen.progressBar.setProgress(newProgress);
        // At 100 the bar hides, and a new RepeatingTask with the close delay and the screen
        // starts; a delay of 0 starts no timer.
        if (newProgress == 100) {
            screen.progressBar.setVisibility(View.GONE);

            if (screen.closeDelay != 0) {
                screen.timer = new RepeatingTask(screen.closeDelay, screen, false);
                screen.timer.start();
            }
        } else {
            screen.progressBar.setVisibility(View.VISIBLE);
            // The back and forward buttons are enabled or disabled only while progress is below
            // 100.
            if (view.canGoBack()) {
                backButton.setEnabled(true);
            } else {
                backButton.setEnabled(false);
            }

            if (view.canGoForward()) {
                forwardButton.setEnabled(true);
            } else {
                forwardButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (view instanceof FrameLayout) {
            FrameLayout ll = (FrameLayout) view;
            // Only a VideoView that is the focused child of a FrameLayout custom view is handled;
            // other custom views are left as they are.
            if (ll.getFocusedChild() instanceof VideoView) {
                VideoView vd = (VideoView) ll.getFocusedChild();

                ll.removeView(vd);
                vd.setOnCompletionListener(new NoOpCompletionListener(this));
                vd.setOnErrorListener(new ErrorSuppressListener(this));
            }
        }
    }
}
