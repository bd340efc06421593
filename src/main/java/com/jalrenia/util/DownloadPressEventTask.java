/*
 * Logs a DOWNLOAD_PRESS event to Flurry with the book id, file name and title captured at
 * construction.
 */
package com.jalrenia.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class DownloadPressEventTask implements Runnable {
	final String filename; 
	final String bookId;
	final String title;
	
	/**
	 * The arguments come in book id, file name, title order, which differs from the order the
	 * fields are declared in.
	 */
	DownloadPressEventTask(String b_id,String filename, String title) {
		this.bookId = b_id;
		this.filename = filename;
		this.title    = title;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookId", this.bookId);
	    params.put("filename", this.filename);
	    params.put("title", this.title);
	    FlurryAgent.logEvent("DOWNLOAD_PRESS", params);	
	}
}
