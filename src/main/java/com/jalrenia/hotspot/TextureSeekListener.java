package com.jalrenia.hotspot;

import android.widget.SeekBar;

/**
 * Seeks the texture player only on user drags.
 */
class TextureSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextureVideoView view;

    TextureSeekListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean
            fromTouch) {
        if (fromTouch) view.seekTo(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
