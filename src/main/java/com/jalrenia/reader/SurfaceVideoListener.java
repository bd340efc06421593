/*
 * Shows and starts an inline surface video when its hotspot button is switched on, and hides and
 * stops it when switched off. Activation logs an "EB_FIT" video event, makes the button the host's
 * active one and registers it with the static asset loader under the current page index. Only then
 * does the view become visible and start playing.
 */
package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.SurfaceVideoView;
import com.jalrenia.util.BackgroundTasks;
import com.jalrenia.util.HotspotEntry;

class SurfaceVideoListener implements HotspotStateListener {

	final HotspotPageBuilder host;
	final View anchorView;
	final BookSettings hotspotData;
	
	SurfaceVideoListener(HotspotPageBuilder host, View anchor, BookSettings hotspot) {
		this.host = host;
		this.anchorView = anchor;
		this.hotspotData = hotspot;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton source,
			boolean activated) {
		
		if (activated) {
			// The anchor must be a SurfaceVideoView; any other view makes this cast throw.
			SurfaceVideoView view = (SurfaceVideoView)anchorView;
			if (host.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logVideoEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, 
						ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"EB_FIT", hotspotData.getAutoplay());
			} else {
				BackgroundTasks.logVideoEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", view.getDataSource(), 
						"EB_FIT", hotspotData.getAutoplay());
			}
			
			host.setActiveButton(source);

			// The entry ties the hotspot's asset id and button to the current page index, which
			// becomes its order.
			HotspotEntry entry = new HotspotEntry();
			entry.setAssetId(source.getHotspotAssetId());
			entry.setButton(source);
			entry.setOrder(ReaderActivity.currentPageIndex);
			HotspotPageBuilder.assetLoader.registerHotspot(entry);
			
			view.setVisibility(View.VISIBLE);
			view.requestFocus();
			// "load_only" in any letter case only shows the video without starting it; a null
			// autoplay value makes this call throw.
			if (!hotspotData.getAutoplay().equalsIgnoreCase("load_only")) {
				view.play();
			}
			
		} else {
			// Switching off reverses activation: the view is hidden and stopped, then the host no
			// longer has an active button.
			SurfaceVideoView view = (SurfaceVideoView) anchorView;
			view.setVisibility(View.GONE);
			view.stop();
			host.setActiveButton(null);
		}

	}
	
}
