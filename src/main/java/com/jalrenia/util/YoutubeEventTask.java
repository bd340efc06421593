package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the YOUTUBE analytics event for a YouTube video hotspot playing; the values pass through
 * unchanged.
 */
final class YoutubeEventTask implements Runnable {

	final String title;
	final String pageNumber;
	final String asset;
	final String mode;

	YoutubeEventTask(String title, String pageNumber, String asset, String mode) {
		this.title = title;
		this.pageNumber = pageNumber;
		this.asset = asset;
		this.mode = mode;
	}

	@Override
	public void run() {
		// There are four keys and no thumbnail. DeviceYoutubeEventTask logs the same YOUTUBE event
		// with device and content keys added.
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("asset", this.asset);
		params.put("mode", this.mode);
		FlurryAgent.logEvent("YOUTUBE", params);
	}
}
