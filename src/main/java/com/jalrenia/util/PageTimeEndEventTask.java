/*
 * Ends the timed ON_PAGE_TIME event in Flurry, the event that PageTimeStartEventTask begins.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class PageTimeEndEventTask implements Runnable {
	final String title; 
	final int pageNumber;
	
	PageTimeEndEventTask(String title, int pageNumber) {
		this.title = title;
		this.pageNumber = pageNumber;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
	    params.put("title", this.title);
	    params.put("pageNumber", "" + pageNumber);
	    // endTimedEvent is given only the event name, which must match the name used to start the
	    // event.
	    FlurryAgent.endTimedEvent("ON_PAGE_TIME");	
	}

}
