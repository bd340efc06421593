/*
 * Sizes a banner image view from another view once layout has run: on the first global layout it
 * copies the source view's height onto the target and fills the target with
 * ShelfActivity.bannerSlideResId. It then unregisters itself, so later layout passes leave the
 * target as set here.
 */
package com.jalrenia.shelf;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShelfActivity activity;
	final ImageView sourceView;
	final ImageView targetView;


	BannerLayoutListener(ShelfActivity activity, ImageView sourceView, ImageView targetView) {
		this.activity = activity;
		this.sourceView = sourceView;
		this.targetView = targetView;
	}

	@Override
	public void onGlobalLayout() {

		int measuredHeight = sourceView.getHeight();
		// A height of 0 means the source has not been measured yet, so the target falls back to
		// WRAP_CONTENT instead of a zero height.
		if (measuredHeight == 0) measuredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Give the target the source's height and show the banner image in it
		targetView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				measuredHeight
		));
		targetView.setImageResource(ShelfActivity.bannerSlideResId);

		ViewTreeObserver obs = sourceView.getViewTreeObserver();
		obs.removeGlobalOnLayoutListener(this);
	}
}
