/*
 * Shows a YouTube texture video when its hotspot is switched on, and hides and stops it when
 * switched off. On activation it logs a YouTube event, then reveals, focuses and starts the view.
 * Only after that is the button made the host's active one and registered with the static asset
 * loader under the current page index.
 */
package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.YoutubeTextureVideoView;
import com.jalrenia.util.BackgroundTasks;
import com.jalrenia.util.HotspotEntry;

/**
 * YouTube listener. It always calls play, and additionally calls startYoutubePlayback when
 * autoplay is "YES".
 */
class YoutubeVideoListener implements HotspotStateListener {

	final HotspotPageBuilder host;
	final View anchorView;
	final BookSettings hotspotData;
	
	YoutubeVideoListener(HotspotPageBuilder host, View anchor, BookSettings settings) {
		this.host = host;
		this.anchorView = anchor;
		this.hotspotData = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton source,
			boolean activated) {
		if (activated) {
			
			// The anchor must be a YoutubeTextureVideoView, or this cast throws.
			YoutubeTextureVideoView view = (YoutubeTextureVideoView) anchorView;
		
			
			// Reports the event with mode "FS" and without the autoplay value.
			if (host.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logYoutubeEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, 
						ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"FS");
			} else {
				BackgroundTasks.logYoutubeEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"FS");
			}
			
			view.setVisibility(View.VISIBLE);
			view.requestFocus();
			view.play();
			// The match ignores case, so "yes" counts too; a null autoplay value makes this call
			// throw.
			if (hotspotData.getAutoplay().equalsIgnoreCase("YES")) {
				view.startYoutubePlayback();
			}
			
			// Unlike the other inline video listeners, the button becomes active only after
			// playback has been started.
			host.setActiveButton(source);
			
			HotspotEntry entry = new HotspotEntry();
			entry.setAssetId(source.getHotspotAssetId());
			entry.setButton(source);
			entry.setOrder(ReaderActivity.currentPageIndex);
			HotspotPageBuilder.assetLoader.registerHotspot(entry);
			
		} else  {
			// Deactivation hides and stops the view, then clears the host's active button.
			YoutubeTextureVideoView view = (YoutubeTextureVideoView) anchorView;
			view.setVisibility(View.GONE);
			view.stop();
			host.setActiveButton(null);
		}
	}

}
