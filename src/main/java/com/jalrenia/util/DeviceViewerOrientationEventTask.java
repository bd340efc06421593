/*
 * Stores five strings and, on each run, logs them through FlurryAgent as the
 * OPEN_VIEWER_ORIENTATION event in a new HashMap keyed by fixed names; nothing is sent until run
 * is called.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the OPEN_VIEWER_ORIENTATION analytics event for the reader's orientation on a device; the
 * values pass through unchanged.
 */
final class DeviceViewerOrientationEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final String orientation;

	DeviceViewerOrientationEventTask(String deviceId, String contentId, String contentVersion, String title, String orientation) {
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.orientation = orientation;
	}

	@Override
	public void run() {
		// A new map per run. Null fields are put as null values, which HashMap allows.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		params.put("orientation", this.orientation);
		// Unlike the hotspot events, this event carries orientation and has no page, asset or mode
		// key.
		FlurryAgent.logEvent("OPEN_VIEWER_ORIENTATION", params);
	}
}
