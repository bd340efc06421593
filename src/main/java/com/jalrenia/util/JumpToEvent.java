/*
 * Runnable that logs the Flurry event JUMP_TO with a title and the page numbers jumped from and
 * to, both passed as strings and fixed at construction.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class JumpToEvent implements Runnable {

	final String title;
	final String pageNumber;
	final String toPageNumber;
	
	JumpToEvent(String title, String pageNumber, String toPageNumber) {
		this.title = title;
		this.pageNumber = pageNumber;
		this.toPageNumber = toPageNumber;
	}
	
	@Override
	public void run() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("toPageNumber", this.toPageNumber);
		
		FlurryAgent.logEvent("JUMP_TO", params);
	}
	
}
