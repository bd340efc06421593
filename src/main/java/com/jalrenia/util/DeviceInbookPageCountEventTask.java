/*
 * Runnable that logs the Flurry event INBOOK_PAGE_COUNT with the device, content and version ids
 * plus one page entry under a caller-chosen key.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class DeviceInbookPageCountEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String pageKey;
	final int pageNumber;
	
	DeviceInbookPageCountEventTask(String deviceId, String contentId, String contentVersion, String key, int page) {
		this.deviceId =deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.pageKey = key;
		this.pageNumber = page;
	}
	
	@Override
	public void run() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		// Put last, so a pageKey equal to one of the fixed keys replaces that entry; key page with
		// number 12 gives the value Page 12.
		params.put(this.pageKey, "Page " + this.pageNumber);
		
		FlurryAgent.logEvent("INBOOK_PAGE_COUNT", params);
	}
	
}
