/*
 * Opens a full-screen video activity when its hotspot is switched on; switching it off does
 * nothing here. It logs an "FS" video event and clicks any other active hotspot button. It then
 * makes this button active, registers it with the static asset loader and starts either the
 * single-video or the playlist screen for a result. That screen receives the source string,
 * playback options read from the DumbVideo anchor and the page timer delay.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.hotspot.DumbVideo;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;
import com.jalrenia.util.HotspotEntry;

class VideoFullScreenListener implements HotspotStateListener {

	final HotspotPageBuilder host;
	final View anchorView;
	final BookSettings hotspotData;
	
	VideoFullScreenListener(HotspotPageBuilder host, View anchor, BookSettings settings) {
		this.host = host;
		this.anchorView = anchor;
		this.hotspotData = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton source,
			boolean activated) {
		if (activated) {
			// The anchor must be a DumbVideo; any other view makes this cast throw.
			DumbVideo video = (DumbVideo)anchorView;
			String source1 = video.getSource();
			
			if (host.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logVideoEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, 
						ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", 
						source1, "FS", hotspotData.getAutoplay());
			} else {
				BackgroundTasks.logVideoEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", 
						source1, "FS", hotspotData.getAutoplay());
			}
			
			// A different button that is still active is clicked before this one takes over;
			// nothing happens when no button is active or it is this one.
			if (this.host.activeButton != source && host.activeButton != null) {
				host.activeButton.performClick();
			}
			
			String [] dumps = source1.split(",");
			
			// More than one comma-separated part picks the playlist screen: "a.mp4,b.mp4" splits
			// into 2 parts, while "a.mp4" and "a.mp4," give 1, because split drops trailing empty
			// parts.
			Class clazz = (dumps.length > 1) ? VideoFullScreenPlaylist.class : VideoFullScreen.class;
			
			host.setActiveButton(source);

			HotspotEntry entry = new HotspotEntry();
			entry.setAssetId(source.getHotspotAssetId());
			entry.setButton(source);
			entry.setOrder(ReaderActivity.currentPageIndex);
			HotspotPageBuilder.assetLoader.registerHotspot(entry);
			
			Intent intent = new Intent(host.context, clazz);
			intent.putExtra("current", 0);
			intent.putExtra("caller", video.getId());
			intent.putExtra("source", source1);
			// When autoplay is "load_only", state 2 is sent. Any other value sends state 1.
			if (hotspotData.getAutoplay().equalsIgnoreCase("load_only")) {
				intent.putExtra("state", 2);
			} else {
				intent.putExtra("state", 1);
			}
			
			intent.putExtra("displayType", 1);
			intent.putExtra("sourceType", video.getUriType());
			intent.putExtra("control_show", video.isCtrlShow());
			intent.putExtra("repeat", video.isRepeat());
			intent.putExtra("closeDelay", video.getCloseDelay());
			intent.putExtra("pageDelay", ReaderActivity.getPageTimerDelay());
			intent.putExtra("flipper", source.getId());
			
			// CLEAR_TOP reuses an existing instance of the target by clearing activities above it.
			// The result returns under request code 155, and host.context must be an Activity or
			// the cast throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)host.context).startActivityForResult(intent, 155);
		}
	}

}
