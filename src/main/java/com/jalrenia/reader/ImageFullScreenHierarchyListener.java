/*
 * Listens to the image screen's container; each child removal asks for garbage collection, and
 * additions are ignored.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.ViewGroup;

class ImageFullScreenHierarchyListener implements
		ViewGroup.OnHierarchyChangeListener {
	final ImageFullScreen screen;

	ImageFullScreenHierarchyListener(ImageFullScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Only a request; the runtime decides when to collect.
		System.gc();
	}
}
