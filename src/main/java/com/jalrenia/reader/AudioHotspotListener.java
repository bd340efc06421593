/*
 * Handles the toggle of an audio hotspot. Before anything else it clicks any other audio hotspot
 * recorded in parent.audioFlipper. On selection it logs a play event and starts playback through
 * the page builder. On deselection it tears down the static media player shared through
 * HotspotPageBuilder.
 */
package com.jalrenia.reader;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.SourceEntry;
import com.jalrenia.util.BackgroundTasks;

class AudioHotspotListener implements HotspotStateListener
{
	final HotspotPageBuilder parent;
	final BookSettings settings;
	final SourceEntry target;
	
	AudioHotspotListener(HotspotPageBuilder parent, SourceEntry target, BookSettings settings) {
		this.parent = parent;
		this.target = target;
		this.settings = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton flipper, boolean selected) {
		
		// This runs before both branches, so a different recorded audio hotspot is clicked before
		// playAudio is called for this one.
		if (parent.audioFlipper != null && parent.audioFlipper != flipper) {
			parent.audioFlipper.performClick();
		}
		
		if (selected) {
			// Package names containing "digitalsignage" log the device and content id and version
			// too. The page index becomes a String by concatenation.
			if (parent.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logAudioEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
						target.getUrl(), settings.getAutoplay());
			} else {
				BackgroundTasks.logAudioEvent(ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
						target.getUrl(), settings.getAutoplay());
			}
			parent.playAudio(flipper, target);
		} else {
			// Stopping, releasing and nulling the static player lets the next selection start from
			// a fresh player. The recorded hotspot is cleared in the same step, so the check at
			// the top no longer clicks it.
			if (HotspotPageBuilder.mediaPlayer != null) {
				HotspotPageBuilder.mediaPlayer.stop();
				HotspotPageBuilder.mediaPlayer.release();
				HotspotPageBuilder.mediaPlayer = null;
				parent.audioFlipper = null;
				if (HotspotPageBuilder.audioListener != null) {
					HotspotPageBuilder.audioListener.onMediaStopped();
				}
			}
		}
	} // onHotspotToggled
	
}
