/*
 * Shows or hides an embedded web frame when its hotspot toggles. Selection logs a web event,
 * clears and shows the view, and loads the tag URL if the network is up, or a bundled error image
 * page if not. Deselection hides the frame and stops loading. Any exception is caught and printed,
 * for example when the view is not a WebViewFrame with a MyWebView as its first child.
 */
package com.jalrenia.reader;

import android.view.View;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.MyWebView;
import com.jalrenia.hotspot.WebViewFrame;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.BackgroundTasks;

class WebHotspotListener implements HotspotStateListener
{
	final HotspotPageBuilder parent;
	final BookSettings settings;
	final View view;
	
	WebHotspotListener(HotspotPageBuilder parent, View view, BookSettings settings) {
		this.parent = parent;
		this.view = view;
		this.settings = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton flipper, boolean selected)
	{
		try {
			WebViewFrame frame = (WebViewFrame)view;
			
			// Child 0 is the web view and child 1 is the progress view.
			final MyWebView web = (MyWebView) frame.getChildAt(0);
			View prog = ((WebViewFrame)view).getChildAt(1);
			
			if (selected) {
				String url = web.getTag().toString();
				BackgroundTasks.logWebEvent(ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
						url, "EB_FIT", settings.getAutoplay());
				web.clearView();
				frame.setVisibility(View.VISIBLE);
				web.setVisibility(View.VISIBLE);
				// The progress view is shown or hidden only while page flipping is enabled.
				if (ReaderActivity.pageFlipEnabled) {
					prog.setVisibility(View.VISIBLE);
				}
				if (AppUtils.isNetworkAvailable(parent.context)) {
					web.loadUrl(url);
				} else {
					String errData = "<html><img style='width:100%; height:100%' src=\"error_html.jpg\">" +
							"</html>";
					// The asset base URL makes "error_html.jpg" resolve inside the app's assets.
					web.loadDataWithBaseURL("file:///android_asset/",errData, "text/html", "utf-8", null);
				}
			} else {
				frame.setVisibility(View.GONE);
				if (ReaderActivity.pageFlipEnabled) {
					prog.setVisibility(View.GONE);
				}
				web.setVisibility(View.GONE);
				// Stopping the load keeps a hidden page from continuing to fetch.
				web.stopLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	} // onHotspotToggled
	
}
