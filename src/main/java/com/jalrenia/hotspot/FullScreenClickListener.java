/*
 * Pauses the inline video and opens VideoFullScreenSurface for a result with request code 155. It
 * passes the playback position, the view id, the source, and the view's controls, looping and
 * hotspot button settings. The state extra is 1 when the video was playing and 2 when it was
 * paused.
 */
package com.jalrenia.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.VideoFullScreenSurface;

class FullScreenClickListener implements View.OnClickListener {

	final SurfaceVideoView videoView;
	
	FullScreenClickListener(SurfaceVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	public void onClick(View v) {

		// Read before pausing, because afterwards isPlaying would be false and state would always
		// be 2.
		boolean isPlaying = videoView.mediaPlayer.isPlaying();
		if (isPlaying) {
			videoView.mediaPlayer.pause();
		}
		
		ReaderActivity.setKeepPlaying(true);
		
		Intent intent = new Intent(videoView.context, VideoFullScreenSurface.class);
		intent.putExtra("current", videoView.mediaPlayer.getCurrentPosition());
		intent.putExtra("caller", videoView.getId());
		intent.putExtra("source", videoView.dataSource);

		
		if (isPlaying) {
			intent.putExtra("state", 1);
			videoView.mediaPlayer.pause();
		} else {
			intent.putExtra("state", 2);
		}
		intent.putExtra("displayType", 2);
		intent.putExtra("control_show", videoView.controlsEnabled);
		intent.putExtra("repeat", videoView.looping);
		intent.putExtra("flipper", videoView.hotspotButtonId);

		((Activity)videoView.context).startActivityForResult(intent, 155);
		
		
	}
}
