/*
 * Listens to a page image load and switches its flipper to the second child once the load ends,
 * whether it completes, fails or is cancelled.
 */
package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ViewFlipper;

class PageImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ViewFlipper flipper;
	final PreviewPagerAdapter owner;

	PageImageListener(PreviewPagerAdapter owner, ViewFlipper flipper) {
		this.owner = owner;
		this.flipper = flipper;
	}

	/**
	 * Starting a load leaves the flipper showing whatever child it already shows.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		flipper.setDisplayedChild(1);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		flipper.setDisplayedChild(1);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		flipper.setDisplayedChild(1);
	}

}
