package com.jalrenia.hotspot;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 10 ms polling loop for the playlist seek bar; the timer text argument is not kept.
 */
class PlaylistProgressTicker implements Runnable {
    boolean running;
    final TextureVideoViewPlaylist playlist;
    private MediaPlayer player = null;
    private SeekBar seekBar = null;

    public PlaylistProgressTicker(TextureVideoViewPlaylist playlist,
                                  MediaPlayer player, SeekBar
                                             seekBar, TextView timerText) {
        this.playlist = playlist;
        running = false;
        this.player = player;
        this.seekBar = seekBar;
    }

    final void start() {
        if (!running) {
            running = true;
            // Assumes timeline is not null here, while stop checks it.
            playlist.timeline.postDelayed
                    (this, 10);
        }
    }

    final void stop() {
        running = false;
        if (playlist.timeline != null) playlist.timeline.removeCallbacks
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

                // Polling ends once the player stops playing.
                running = false;

            }
        }
    }
}
