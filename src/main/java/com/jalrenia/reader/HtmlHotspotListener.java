/*
 * Reacts to the selection of an HTML hotspot, whose view carries its target URL in its tag. It
 * logs a web event, then opens a PDF through a viewing intent or launches HtmlFullScreen for a
 * result. Deselection does nothing here.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ViewFlipper;

import com.jalrenia.hotspot.DumbHtml;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

import java.io.File;

class HtmlHotspotListener implements HotspotStateListener
{
	
	final HotspotPageBuilder parent;
	final View view;
	final BookSettings settings;
	
	HtmlHotspotListener(HotspotPageBuilder parent, View view, BookSettings settings) {
		this.parent = parent;
		this.view = view;
		this.settings = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton flipper, boolean selected) {
		
		if (selected) {
			// The view must be a DumbHtml; the cast throws for any other view.
			DumbHtml html = (DumbHtml)view;
			String url = html.getTag().toString();
			if (parent.context.getPackageName().contains("digitalsignage")) {
				BackgroundTasks.logWebEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
						url, "FS", settings.getAutoplay());
			} else {
				BackgroundTasks.logWebEvent(ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
						url, "FS", settings.getAutoplay());
			}
			if (parent.activeButton != null) {
				// The active button is handed to HtmlFullScreen through a static field before the
				// launch.
				HtmlFullScreen.hotspotButton = parent.activeButton;
			}
			if (url.endsWith(".pdf")) {
				
				// Paths starting with "html/" are resolved as local files, so "html/a.pdf" becomes
				// basePath + "/html/a.pdf". Any other PDF URL is parsed as given.
				if (url.startsWith("html/")) {
					url = HotspotPageBuilder.basePath+"/"+url;
					Uri uri = Uri.fromFile(new File(url));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/pdf");
					parent.context.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					parent.context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(parent.context, HtmlFullScreen.class);
				intent.putExtra("type", html.getType());
				// Type 1 also records this hotspot as the last flipper. The cast needs the hotspot
				// button to be a ViewFlipper.
				if (html.getType() == 1) {
					parent.setLastFlipper((ViewFlipper)flipper);
				}
				intent.putExtra("url", url);
				intent.putExtra("flipper", flipper.getId());
				intent.putExtra("closeDelay", settings.getCloseDelay());
				// Request code 156 marks the result of this screen when it comes back to the
				// activity.
				intent.putExtra("pageDelay", ReaderActivity.getPageTimerDelay());
				((Activity)parent.context).startActivityForResult(intent, 156);
			}
		}
		
	} // onHotspotToggled
	
}
