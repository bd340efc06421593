/*
 * Runnable that logs the Flurry event EMAIL with a title, a page number kept as text and an email
 * address, all fixed when the object is built.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class EmailEvent implements Runnable {

	final String title;
	final String pageNumber;
	final String emailAddress;
	
	EmailEvent(String title, String pageNumber, String emailAddress) {
		this.title = title;
		this.pageNumber = pageNumber;
		this.emailAddress = emailAddress;
	}
	
	@Override
	public void run() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("title", this.title);
		params.put("pageNumber", this.pageNumber);
		params.put("emailAddress", this.emailAddress);
		
		FlurryAgent.logEvent("EMAIL", params);
	}
	
}
