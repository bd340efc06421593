package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the IMAGE_GALLERY analytics event for an image gallery (pager) hotspot opening; the values
 * pass through unchanged.
 */
final class ImageGalleryEventTask implements Runnable {

	final String title;
	final String pageNumber;
	final String asset;
	final String thumbnail;

	ImageGalleryEventTask(String title, String pageNumber, String asset, String thumbnail) {
		this.title = title;
		this.pageNumber = pageNumber;
		this.asset = asset;
		this.thumbnail = thumbnail;
	}

	@Override
	public void run() {
		// Unlike the other image events, this one sends no mode key. Its four values go under
		// their field names unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("asset", this.asset);
		params.put("thumbnail", this.thumbnail);
		FlurryAgent.logEvent("IMAGE_GALLERY", params);
	}
}
