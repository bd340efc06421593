/*
 * Forwards seek bar drags to the playlist player. Only changes the user makes by touch call
 * seekTo, so progress set from code as playback advances never seeks the video.
 */
package com.jalrenia.hotspot;

import android.widget.SeekBar;

class SurfaceListSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SurfaceVideoViewMediaPlayerList list;

    SurfaceListSeekListener(SurfaceVideoViewMediaPlayerList list) {
        this.list = list;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean
            fromTouch) {
        if (fromTouch) list.seekTo(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
