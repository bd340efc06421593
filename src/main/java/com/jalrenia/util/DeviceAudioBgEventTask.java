package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the AUDIO_BG analytics event for the background music being played or paused on a device;
 * the values pass through unchanged.
 */
final class DeviceAudioBgEventTask implements Runnable {

	final String deviceId;
	final String contentId;
	final String contentVersion;
	final String title;
	final String action;

	DeviceAudioBgEventTask(String deviceId, String contentId, String contentVersion, String title, String action) {
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.contentVersion = contentVersion;
		this.title = title;
		this.action = action;
	}

	@Override
	public void run() {
		// A new map is built on every run. Null fields are stored as null values under their keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", this.deviceId);
		params.put("contentId", this.contentId);
		params.put("contentVersion", this.contentVersion);
		params.put("title", this.title);
		params.put("action", this.action);
		// AUDIO_BG is a separate event name from AUDIO, so background music is counted apart from
		// hotspot audio.
		FlurryAgent.logEvent("AUDIO_BG", params);
	}
}
