/*
 * Keeps hotspot entries keyed by the button's asset id so that closeOpenHotspots can close every
 * registered button that is still open; a second entry with an existing asset id is ignored.
 */
package com.jalrenia.util;

import android.app.Activity;

import java.util.HashMap;

public class VideoHotspotManager {

	private Activity activity = null;
	private HashMap<Integer, HotspotEntry> hotspots = null;

	public VideoHotspotManager(Activity activity) {
		this.activity = activity;
		this.hotspots = new HashMap<Integer, HotspotEntry>();
	}

	public void resetHotspots() {
		// Replaces the map instead of clearing it, dropping every registered entry.
		hotspots = new HashMap<Integer, HotspotEntry>();
	}

	public void closeOpenHotspots() {
		
		if (hotspots == null) {
			resetHotspots();
		}

		for (HotspotEntry hotspotEntry : hotspots.values()) {
			System.out.println("testvideperformance " + hotspotEntry);
			if (hotspotEntry.getButton().isHotspotOpen()) {
				hotspotEntry.getButton().closeHotspot();
			} 
		}
	}
	
	public void registerHotspot(HotspotEntry hotspotEntry) {
		if (hotspots == null) {
			resetHotspots();
		}
		
		// Keeps the first entry registered for an asset id; later duplicates are dropped.
		if (!hotspots.containsKey(hotspotEntry.getButton().getHotspotAssetId())) {
			hotspots.put(hotspotEntry.getButton().getHotspotAssetId(), hotspotEntry);
		}
	}

}
