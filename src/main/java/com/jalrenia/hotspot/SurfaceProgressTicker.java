package com.jalrenia.hotspot;

import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Polls the player every 10 ms to move the seek bar while playback runs.
 */
class SurfaceProgressTicker implements Runnable {
    boolean running;
    final SurfaceVideoView videoView;
    private MediaPlayer player = null;
    private SeekBar seekBar = null;

    public SurfaceProgressTicker(SurfaceVideoView videoView, MediaPlayer player, SeekBar
            seekBar) {
        this.videoView = videoView;
        running = false;
        this.player = player;
        this.seekBar = seekBar;
    }

    /**
     * The running guard keeps repeated calls from queuing a second polling loop.
     */
    final void start() {
        if (!running) {
            running = true;
            if (videoView.timeline != null) videoView.timeline.postDelayed
                    (this, 10);
        }
    }

    final void stop() {
        running = false;
        if (videoView.timeline != null) videoView.timeline.removeCallbacks
                (this);
    }

    public void run() {
        // Lets a stop take effect on a run already queued.
        if (!running) return;

        if (player != null) {
            if (seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }

            if (player.isPlaying() ) {

                // Reposts on the seek bar, not the timeline, so stop only cancels a pending run if
                // both views share a handler queue.
                seekBar.postDelayed(this, 10);

            } else {

                // Polling ends by itself once the player pauses or completes; start must be called
                // again.
                running = false;

            }
        }
    }
}
