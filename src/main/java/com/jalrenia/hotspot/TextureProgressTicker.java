package com.jalrenia.hotspot;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 10 ms polling loop moving the texture player's seek bar; the timer text argument is not kept.
 */
class TextureProgressTicker implements Runnable {
    boolean running;
    final TextureVideoView videoView;
    private MediaPlayer player = null;
    private SeekBar seekBar = null;

    public TextureProgressTicker(TextureVideoView videoView, MediaPlayer player, SeekBar
            seekBar, TextView timerText) {
        this.videoView = videoView;
        running = false;
        this.player = player;
        this.seekBar = seekBar;
    }

    final void start() {
        if (!running) {
            running = true;
            // Unlike stop, this assumes the view's seek bar is not null.
            videoView.seekBar.postDelayed
                    (this, 10);
        }
    }

    final void stop() {
        running = false;
        if (videoView.seekBar != null) videoView.seekBar.removeCallbacks
                (this);
    }

    public void run() {
        // Lets a stop cancel a run already queued.
        if (!running) return;

        if (player != null) {
            if (seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }

            if (player.isPlaying() ) {

                seekBar.postDelayed(this, 10);

            } else {

                // Polling ends once the player is no longer playing.
                running = false;

            }
        }
    }
}
