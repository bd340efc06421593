/*
 * Toggles background music on click: music state 1 pauses it, states 2 and 3 start it, and any
 * other state does nothing.
 */
package com.jalrenia.reader;

import android.view.View;

class MusicToggleListener implements View.OnClickListener {
	final ReaderActivity activity;

	MusicToggleListener(ReaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (ReaderActivity.musicState) {
			case 1:
				activity.pauseMusic(true);
				break;
				
			case 2:
			case 3:
				activity.startMusic(true);
				break;
			}
	}
}
