package com.jalrenia.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.VideoFullScreen;

class TextureFullscreenListener implements View.OnClickListener {
    final TextureVideoView view;

    TextureFullscreenListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Read before pausing so the full screen activity knows whether to resume.
        boolean playing = view.mediaPlayer.isPlaying();
        if (playing) {
            view.mediaPlayer.pause();
        }
        // Stops the reader from halting playback while full screen is open.
        ReaderActivity.setKeepPlaying(true);
        Intent intent = new Intent(view.context, VideoFullScreen.class);
        intent.putExtra("current",view.mediaPlayer.getCurrentPosition());
        intent.putExtra("caller",view.getId());
        intent.putExtra("source",view.dataSource);
        if (playing) {
            intent.putExtra("state",1);
            view.mediaPlayer.pause();
        } else {
            intent.putExtra("state",2);
        }
        intent.putExtra("displayType",2);
        intent.putExtra("control_show",view.controlsVisible);
        intent.putExtra("repeat",view.looping);
        ((Activity) view.context).startActivityForResult(intent,155);
    }
}
