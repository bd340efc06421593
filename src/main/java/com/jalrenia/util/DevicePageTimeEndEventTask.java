/*
 * Runnable that ends the timed Flurry event ON_PAGE_TIME begun by DevicePageTimeStartEventTask;
 * the name string must match exactly for the two calls to pair.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class DevicePageTimeEndEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final int pageNumber;
	
	DevicePageTimeEndEventTask(String deviceId, String contentId, String contentVersion, String title, int page) {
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
		// Concatenating an empty string turns the int into text, so page 7 becomes the string 7.
		params.put("pageNumber", this.pageNumber + "");
		
		FlurryAgent.endTimedEvent("ON_PAGE_TIME");
	}
	
}
