/*
 * Captures six strings at construction and, when run, logs them to Flurry as the JUMP_TO event
 * under keys spelled like the fields. The three content fields and the title come first, then the
 * two page numbers. A new map is built for each run.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the JUMP_TO analytics event for a jump from one page to another on a device; the values
 * pass through unchanged.
 */
final class DeviceJumpToEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final String pageNumber;
	final String toPageNumber;

	DeviceJumpToEventTask(String deviceId, String contentId, String contentVersion, String title, String pageNumber, String toPageNumber) {
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.pageNumber = pageNumber;
		this.toPageNumber = toPageNumber;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		// Both page numbers are logged as the strings given, unparsed and unchecked, so any text
		// passed in reaches the event as it is.
		params.put("pageNumber", this.pageNumber);
		params.put("toPageNumber", this.toPageNumber);
		FlurryAgent.logEvent("JUMP_TO", params);
	}
}
