/*
 * Starts a timed ON_PAGE_TIME event in Flurry with the title and page number; PageTimeEndEventTask
 * ends it.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class PageTimeStartEventTask implements Runnable {
	final String title; 
	final int pageNumber;
	
	PageTimeStartEventTask(String title, int pageNumber) {
		this.title = title;
		this.pageNumber = pageNumber;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
	    params.put("title", this.title);
	    // The page number is turned into a string because the map holds String values.
	    params.put("pageNumber", "" + pageNumber);
	    // Passing true makes the event timed, so its duration runs until endTimedEvent is called
	    // with the same name.
	    FlurryAgent.logEvent("ON_PAGE_TIME", params, true);	
	}

}
