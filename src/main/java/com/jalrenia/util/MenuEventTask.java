/*
 * Logs a MENU event to Flurry with the title and action captured at construction.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class MenuEventTask implements Runnable {
	final String title; 
	final String action;
	
	/**
	 * Only stores the values; nothing is logged until run is called.
	 */
	MenuEventTask(String title, String action) {
		this.title = title;
		this.action = action;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
	    params.put("title", this.title);
	    params.put("action", this.action);
	    FlurryAgent.logEvent("MENU", params);	
	}
}
