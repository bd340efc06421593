/*
 * Captures seven strings at construction and, when run, logs them to Flurry as the IMAGE_GALLERY
 * event under keys spelled like the fields. There is no mode key, unlike the single-image event. A
 * new map is built on each run, so the task can be run more than once and log the same values each
 * time.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the IMAGE_GALLERY analytics event for an image gallery (pager) hotspot opening on a device;
 * the values pass through unchanged.
 */
final class DeviceImageGalleryEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final String pageNumber;
	final String asset;
	final String thumbnail;

	DeviceImageGalleryEventTask(String deviceId, String contentId, String contentVersion, String title, String pageNumber, String asset, String thumbnail) {
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.pageNumber = pageNumber;
		this.asset = asset;
		this.thumbnail = thumbnail;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("asset", this.asset);
		params.put("thumbnail", this.thumbnail);
		// Only the event name sets these entries apart from the AUDIO entries of
		// DeviceAudioEventTask, which uses the same seven keys.
		FlurryAgent.logEvent("IMAGE_GALLERY", params);
	}
}
