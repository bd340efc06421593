/*
 * Runnable that sends a Flurry TOC event with title and pageNumber; BackgroundTasks.logTocEvent
 * starts it on a new thread.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class TocEventTask implements Runnable {
	final String title;
	final String pageNumber;

	TocEventTask(String title, String pageNumber) {
		this.title = title;
		this.pageNumber = pageNumber;
	}

	@Override
	public void run() {
		Map<String, String> toc = new HashMap<String, String>();
		toc.put("title", title);
		toc.put("pageNumber", pageNumber);
		FlurryAgent.logEvent("TOC", toc);
	}
}
