package com.jalrenia.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.VideoFullScreenSurfacePlayslist;

class SurfaceFullscreenListener implements View.OnClickListener {
    final SurfaceVideoViewMediaPlayerList list;

    SurfaceFullscreenListener(SurfaceVideoViewMediaPlayerList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {

        // Playback state is read before pausing so the full screen screen can resume it.
        boolean playing = list.mediaPlayer2.isPlaying();
        if (playing) {
            list.mediaPlayer2.pause();
        }
        // Keeps the reader from stopping playback while the full screen activity is in front.
        ReaderActivity.setKeepPlaying(true);
        Intent intent = new Intent(list.context2, VideoFullScreenSurfacePlayslist.class);
        intent.putExtra("current",list.mediaPlayer2.getCurrentPosition());
        intent.putExtra("caller",list.getId());
        intent.putExtra("source",list.sourceList);
        if (playing) {
            // State 1 means it was playing, 2 means paused.
            intent.putExtra("state",1);
            list.mediaPlayer2.pause();
        } else {
            intent.putExtra("state",2);
        }
        intent.putExtra(VideoFullScreenSurfacePlayslist.CURRENT_INDEX_KEY,list.index);
        intent.putExtra("displayType",2);
        intent.putExtra("control_show",list.controlsVisible);
        intent.putExtra("repeat",list.repeat);
        intent.putExtra("flipper",list.hotspotButtonId2);
        ((Activity) list.context2).startActivityForResult(intent,155);



    }
}
