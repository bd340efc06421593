/*
 * Stores five strings and, on each run, logs them through FlurryAgent as the IMAGE event in a new
 * HashMap under fixed key names.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the IMAGE analytics event for an image hotspot opening; the values pass through unchanged.
 */
final class ImageEventTask implements Runnable {

	final String title;
	final String pageNumber;
	final String asset;
	final String mode;
	final String thumbnail;

	ImageEventTask(String title, String pageNumber, String asset, String mode, String thumbnail) {
		this.title = title;
		this.pageNumber = pageNumber;
		this.asset = asset;
		this.mode = mode;
		this.thumbnail = thumbnail;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("asset", this.asset);
		params.put("mode", this.mode);
		params.put("thumbnail", this.thumbnail);
		// ImageSelectEventTask, VideoEventTask and WebEventTask send the same five keys, so only
		// the event name marks this as an image hotspot.
		FlurryAgent.logEvent("IMAGE", params);
	}
}
