/*
 * Closes an embedded web view frame by clicking the ViewFlipper in the reader pager whose tag is
 * this frame, then hiding the frame.
 */
package com.jalrenia.reader;

import android.view.View;
import android.widget.ViewFlipper;

import com.jalrenia.hotspot.WebViewFrame;

/**
 * Clicks the flipper tagged with the web view frame and hides the frame.
 *
 */
class WebViewFrameClickListener implements View.OnClickListener {

    final HotspotPageBuilder reader;

    final WebViewFrame frame;

    WebViewFrameClickListener(HotspotPageBuilder ireader, WebViewFrame iframe) {
        this.reader = ireader;
        this.frame = iframe;
    }

    @Override
    public void onClick(View v) {
        try {
            ViewFlipper parent = (ViewFlipper) ReaderActivity.pager.findViewWithTag(frame);
            // Without a tagged flipper nothing is clicked, but the frame is still hidden.
            if (parent != null) {
                parent.performClick();
            }
            frame.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
