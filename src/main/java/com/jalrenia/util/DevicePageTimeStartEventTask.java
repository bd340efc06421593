/*
 * Captures device, content, version, title and page at construction and, when run, sends them with
 * ON_PAGE_TIME, so the event records the page where timing began.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the timed analytics event ON_PAGE_TIME; it is closed by DevicePageTimeEndEventTask.
 */
final class DevicePageTimeStartEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final int pageNumber;
	
	DevicePageTimeStartEventTask(String deviceId, String contentId, String contentVersion, String title, int page) {
		this.deviceId =deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.pageNumber = page;
	}
	
	@Override
	public void run() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber + "");
		
		// The third argument true makes the event timed, so Flurry measures until endTimedEvent is
		// called with the same name.
		FlurryAgent.logEvent("ON_PAGE_TIME", params, true);
	}
	
}
