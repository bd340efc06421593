/*
 * Opens ImageFullScreen when an image hotspot is selected, passing the paths from the view's tag
 * plus the slideshow and delay settings. Popup hotspots are tracked as the page builder's active
 * flipper: a different active one is clicked first, and the screen opens only if this hotspot is
 * not already active. Non-popup hotspots open the screen on every selection. Each branch logs an
 * event with the first path and uses request code 157.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrenia.hotspot.DumbImage;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

class ImageHotspotListener implements HotspotStateListener
{
	final HotspotPageBuilder parent;
	final View view;
	final boolean popup;
	final BookSettings settings;
	
	ImageHotspotListener(HotspotPageBuilder parent, View view, boolean popup, BookSettings settings) {
		this.parent = parent;
		this.view = view;
		this.popup = popup;
		this.settings = settings;
	}
	
	@Override
	public void onHotspotToggled(HotspotButton flipper, boolean selected)
	{
		if (selected) {
			DumbImage img = (DumbImage)view;
			// The tag must be a String[] with at least one entry, because paths[0] is logged.
			String[] paths = (String[])img.getTag();
			
			if (popup) {
				// The digitalsignage build adds the device and content id and version to the log
				// call.
				if (parent.context.getPackageName().contains("digitalsignage")) {
					BackgroundTasks.logImageSelectEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
							paths[0], "FS", settings.getAutoplay());
				} else {
					BackgroundTasks.logImageSelectEvent(ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
							paths[0], "FS", settings.getAutoplay());
				}
				// Clicking the previously active popup hotspot lets its own listener run before
				// this one becomes active.
				if (parent.activeFlipper != null && parent.activeFlipper != flipper) {
					parent.activeFlipper.performClick();
				}
				// A repeated selection of the hotspot that is already active skips the launch, so
				// the screen is not opened twice.
				if (parent.activeFlipper != flipper) {
					parent.setActiveFlipper(flipper);
					Intent intent = new Intent(parent.context, ImageFullScreen.class);
					intent.putExtra("path", paths);
					intent.putExtra("popup", true);
					intent.putExtra("flipper", flipper.getId());
					intent.putExtra("isRepeat", settings.isRepeat());
					intent.putExtra("isTransition", settings.isTransition());
					intent.putExtra("transitionDuration", settings.getTransitionDuration());
					intent.putExtra("transitionDelay", settings.getTransitionDelay());
					intent.putExtra("closeDelay", settings.getCloseDelay());
					intent.putExtra("pageDelay", ReaderActivity.getPageTimerDelay());
					// Any casing of "yes" turns the index on. A null showIndex would throw here.
					intent.putExtra("isShowIndex", settings.getShowIndex().equalsIgnoreCase("yes"));
					((Activity)parent.context).startActivityForResult(intent, 157);
				}
			} else {
				// Non-popup selections use the plain image event instead of the select event.
				if (parent.context.getPackageName().contains("digitalsignage")) {
					BackgroundTasks.logImageEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
							paths[0], "FS", settings.getAutoplay());
				} else {
					BackgroundTasks.logImageEvent(ReaderActivity.bookTitle, (ReaderActivity.currentPageIndex+"") ,
							paths[0], "FS", settings.getAutoplay());
				}
				Intent intent = new Intent(parent.context, ImageFullScreen.class);
				intent.putExtra("path", paths);
				intent.putExtra("popup", false);
				intent.putExtra("flipper", flipper.getId());
				intent.putExtra("isRepeat", settings.isRepeat());
				intent.putExtra("isTransition", settings.isTransition());
				intent.putExtra("transitionDuration", settings.getTransitionDuration());
				intent.putExtra("transitionDelay", settings.getTransitionDelay());
				intent.putExtra("closeDelay", settings.getCloseDelay());
				intent.putExtra("pageDelay", ReaderActivity.getPageTimerDelay());
				intent.putExtra("isShowIndex", settings.getShowIndex().equalsIgnoreCase("yes"));
				((Activity)parent.context).startActivityForResult(intent, 157);
			}
		}
		
	} // onHotspotToggled
	
}
