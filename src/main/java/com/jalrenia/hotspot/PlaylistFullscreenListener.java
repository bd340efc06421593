package com.jalrenia.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.VideoFullScreenPlaylist;

class PlaylistFullscreenListener implements View.OnClickListener {
    final TextureVideoViewPlaylist playlist;

    PlaylistFullscreenListener(TextureVideoViewPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {

        // Read before pausing so full screen can resume the same state.
        boolean playing = playlist.mediaPlayer3.isPlaying();
        if (playing) {
            playlist.mediaPlayer3.pause();
        }
        ReaderActivity.setKeepPlaying(true);
        Intent intent = new Intent(playlist.context3, VideoFullScreenPlaylist.class);
        intent.putExtra("current",playlist.mediaPlayer3.getCurrentPosition());
        intent.putExtra("caller",playlist.getId());
        intent.putExtra("source",playlist.sourcePath);
        if (playing) {
            intent.putExtra("state",1);
            playlist.mediaPlayer3.pause();
        } else {
            intent.putExtra("state",2);
        }
        // Passes the current item so full screen opens the same playlist entry.
        intent.putExtra("current_index",playlist.index);
        intent.putExtra("displayType",2);
        intent.putExtra("control_show",playlist.showControls);
        intent.putExtra("repeat",playlist.repeat);
        ((Activity) playlist.context3).startActivityForResult(intent,155);



    }
}
