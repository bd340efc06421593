/*
 * Captures six strings at construction. When run, it puts them in a new map under keys spelled
 * like the fields and logs the map to Flurry as the EMAIL event. The logged values are the ones
 * given when the task was created, whichever thread later runs it.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the EMAIL analytics event for an email action on a device; the values pass through
 * unchanged.
 */
final class DeviceEmailEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final String pageNumber;
	final String emailAddress;

	DeviceEmailEventTask(String deviceId, String contentId, String contentVersion, String title, String pageNumber, String emailAddress) {
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.pageNumber = pageNumber;
		this.emailAddress = emailAddress;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		// The address is logged as passed in, with no trimming or checking.
		params.put("emailAddress", this.emailAddress);
		FlurryAgent.logEvent("EMAIL", params);
	}
}
