package com.jalrenia.hotspot;

import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Same 10 ms polling loop as the single video ticker, for the playlist player.
 */
class SurfaceListProgressTicker implements Runnable {
    boolean running;
    final SurfaceVideoViewMediaPlayerList list;
    private MediaPlayer player = null;
    private SeekBar seekBar = null;

    public SurfaceListProgressTicker(SurfaceVideoViewMediaPlayerList
                                             surfaceVideoViewMediaPlayerList, MediaPlayer player, SeekBar
                                             seekBar) {
        this.list = surfaceVideoViewMediaPlayerList;
        running = false;
        this.player = player;
        this.seekBar = seekBar;
    }

    final void start() {
        if (!running) {
            running = true;
            // start and stop both use the list's seek bar, while run reposts on the constructor's
            // seek bar.
            if (list.seekBar != null) list.seekBar.postDelayed
                    (this, 10);
        }
    }

    final void stop() {
        running = false;
        if (list.seekBar != null) list.seekBar.removeCallbacks
                (this);
    }

    public void run() {
        // A stopped ticker ignores a run already queued.
        if (!running) return;

        if (player != null) {
            if (seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }

            if (player.isPlaying() ) {

                seekBar.postDelayed(this, 10);

            } else {

                // Ends polling once the player stops playing.
                running = false;

            }
        }
    }
}
