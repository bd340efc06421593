/*
 * Logs an INBOOK_PAGE_COUNT event to Flurry with a single parameter.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class InbookPageCountEventTask implements Runnable {
	final String title;
	final int page; 
	
	InbookPageCountEventTask(String title, int page) {
		this.title = title;
		this.page = page;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>(); 
		// The title is the key and the page is the value: title Intro with page 3 gives Intro
		// mapped to Page 3.
		params.put(this.title, "Page " +this.page);
		FlurryAgent.logEvent("INBOOK_PAGE_COUNT", params);	
	}
}
