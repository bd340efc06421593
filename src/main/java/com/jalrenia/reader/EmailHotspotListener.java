/*
 * When an email hotspot fires, logs an email event and passes the asset's recipient, subject, body
 * and attachments to the host page builder to send. It does the same whether the toggle reports
 * activation or deactivation.
 */
package com.jalrenia.reader;

import com.jalrenia.hotspot.EmailAsset;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

class EmailHotspotListener implements HotspotStateListener {

	final HotspotPageBuilder host;
	final EmailAsset action;
	
	EmailHotspotListener(HotspotPageBuilder host, EmailAsset asset) {
		this.host = host;
		this.action = asset;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton source,
			boolean activated) {
		
		// Package names containing "digitalsignage" log the event with device id, content id and
		// content version as well.
		if (host.context.getPackageName().contains("digitalsignage")) {
			BackgroundTasks.logEmailEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, 
					ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", action.getRecipient());
		} else {
			BackgroundTasks.logEmailEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", action.getRecipient());
		}
		
		// Sending comes after logging, so the event is recorded even if sending fails.
		host.sendEmail(action.getRecipient(), action.getSubject(), action.getBody(), action.getAttachments());

	}

}
