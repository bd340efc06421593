/*
 * Runnable that sends a Flurry SHARE event with title, pageNumber (taken from pageNo) and shareTo;
 * BackgroundTasks.logShareEvent runs it on its own thread.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class ShareEventTask implements Runnable {
	final String title;
	final String pageNo;
	final String shareTo;

	ShareEventTask(String title, String pageNo, String shareTo) {
		this.title = title;
		this.pageNo = pageNo;
		this.shareTo = shareTo;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("pageNumber", pageNo);
		params.put("shareTo", shareTo);
		FlurryAgent.logEvent("SHARE", params);
	}
}
