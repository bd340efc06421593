/*
 * Logs an OPEN_VIEWER_ORIENTATION event to Flurry with the title and orientation given at
 * construction.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class ViewerOrientationEventTask implements Runnable {
	final String title; 
	final String orientation;
	
	ViewerOrientationEventTask(String title, String orientation) {
		this.title = title;
		this.orientation = orientation;
	}

	public void run() {
		// A new map is built on each run, holding the two fixed keys.
		Map<String, String> params = new HashMap<String, String>();
	    params.put("title", this.title);
	    params.put("orientation", this.orientation);
	    FlurryAgent.logEvent("OPEN_VIEWER_ORIENTATION", params);	
	}
}
