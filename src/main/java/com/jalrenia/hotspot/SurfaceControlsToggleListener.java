package com.jalrenia.hotspot;

import android.view.View;

class SurfaceControlsToggleListener implements View.OnClickListener {
    final SurfaceVideoViewMediaPlayerList list;

    SurfaceControlsToggleListener(SurfaceVideoViewMediaPlayerList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The listener hears of the change before controls are hidden or shown.
        if (list.controlPanel2.getVisibility() == View.VISIBLE) {
            if (list.onControlVisibilityChangeListener != null)
                list.onControlVisibilityChangeListener.onControlsVisibilityChanged(false);
            list.hideControls();

        } else {
            if (list.onControlVisibilityChangeListener != null)
                list.onControlVisibilityChangeListener.onControlsVisibilityChanged(true);
            list.showControls();

        }
    }
}
