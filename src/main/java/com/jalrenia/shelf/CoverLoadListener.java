/*
 * Reacts to the end of a cover load, whether it finishes, fails or is cancelled. Each time it
 * gives the row its shelf background and flips the row's ViewFlipper from child 0 to child 1. It
 * acts on the holder captured at bind time, not on the view passed in.
 */
package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.view.View;

class CoverLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final BookShelfAdapter adapter;
	final BookViewHolder holder;
	
	CoverLoadListener (BookShelfAdapter adapter, BookViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		adapter.applyShelfBackground(holder);
		// Flips only from the first child, so a row already past it stays as it is.
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		adapter.applyShelfBackground(holder);
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		adapter.applyShelfBackground(holder);
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}
}
