/*
 * Shows and plays an inline texture video playlist when its hotspot is switched on, and hides and
 * stops it when switched off. On activation it logs an "EB_FIT" video event with the playlist's
 * data source, makes the button the host's active one and registers it in the static asset loader
 * with the current page index as its order. After that it reveals and focuses the view.
 */
package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.TextureVideoViewPlaylist;
import com.jalrenia.util.BackgroundTasks;
import com.jalrenia.util.HotspotEntry;

class TextureVideoPlaylistListener implements HotspotStateListener {
	
	final HotspotPageBuilder host;
	final View anchorView;
	final BookSettings hotspotData;
	
	TextureVideoPlaylistListener(HotspotPageBuilder host, View anchor, BookSettings hotspot) {
		this.host = host;
		this.anchorView = anchor;
		this.hotspotData = hotspot;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton source,
			boolean activated) {
		
		if (activated) {
			// The anchor must be a TextureVideoViewPlaylist, or the cast throws.
			TextureVideoViewPlaylist view = (TextureVideoViewPlaylist)anchorView;
			if (host.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logVideoEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, 
						ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"EB_FIT", hotspotData.getAutoplay());
			} else {
				BackgroundTasks.logVideoEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"EB_FIT", hotspotData.getAutoplay());
			}
			
			host.setActiveButton(source);

			HotspotEntry entry = new HotspotEntry();
			entry.setAssetId(source.getHotspotAssetId());
			entry.setButton(source);
			entry.setOrder(ReaderActivity.currentPageIndex);
			HotspotPageBuilder.assetLoader.registerHotspot(entry);
			
			view.setVisibility(View.VISIBLE);
			view.requestFocus();
			
			// Playback starts unless autoplay is "load_only", compared without case; a null value
			// throws.
			if (!hotspotData.getAutoplay().equalsIgnoreCase("load_only")) {
				view.play();
			}
			
		} else {
			// Switching off hides and stops the playlist and leaves the host without an active
			// button.
			TextureVideoViewPlaylist view = (TextureVideoViewPlaylist) anchorView;
			view.setVisibility(View.GONE);
			view.stop();
			host.setActiveButton(null);
		}

	}

}
