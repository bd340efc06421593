package com.jalrenia.hotspot;

import android.view.View;

/**
 * Toggles the texture controls based on the panel's current visibility.
 */
class TextureControlsToggleListener implements View.OnClickListener {
    final TextureVideoView view;

    TextureControlsToggleListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.controlPanel.getVisibility() == View.VISIBLE) {
            view.hideControls();

        } else {
            view.showControls();
        }
    }
}
