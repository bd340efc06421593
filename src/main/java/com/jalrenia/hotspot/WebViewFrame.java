package com.jalrenia.hotspot;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * This frame houses the webview; when it is detached it removes its children
 * and destroys the drawing cache.
 *
 */

public class WebViewFrame extends RelativeLayout {

    public WebViewFrame(Context context) {
        super(context);

    }

    /**
     * Makes sure when this webviewlayout is going offscreen, it removes all child views from the list.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are dropped only after the base detach has run, so the webview inside is
        // released whenever this frame leaves the window.
        removeAllViews();
        destroyDrawingCache();

    }
}
