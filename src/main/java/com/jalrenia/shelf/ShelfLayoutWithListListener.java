/*
 * Performs the same one-time layout setup as ShelfLayoutListener, except that it skips setBooks on
 * the adapter and instead adds the given container to the shelf view.
 */
package com.jalrenia.shelf;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrenia.util.AppUtils;

class ShelfLayoutWithListListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Shelf3Activity activity;
	final LinearLayout container;
	
	ShelfLayoutWithListListener(Shelf3Activity activity, LinearLayout container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.shelfView.getHeight() < activity.shelfView.getWidth()) {  // Landscape
			// Landscape makes the pager a square as tall as the shelf; portrait uses two thirds of
			// the width, e.g. 900 gives 300*2 = 600.
			activity.viewPager.getLayoutParams().width = activity.shelfView.getHeight();
			activity.viewPager.getLayoutParams().height = activity.shelfView.getHeight();
		} else {
			activity.viewPager.getLayoutParams().width = (activity.shelfView.getWidth()/3)*2;
			activity.viewPager.getLayoutParams().height = activity.shelfView.getHeight();
		}
		activity.viewPager.setOffscreenPageLimit(5);
		activity.viewPager.setPageMargin(-50);
		activity.viewPager.setClipChildren(false);
		activity.viewPager.setPageTransformer(true, new CoverPageTransformer(activity));
		activity.configurePager(activity.viewPager, activity.pagerAdapter, activity.pagerBooks);
		activity.shelfView.addView(container);
		
		if (activity.pagerBooks.size() == 0 && !AppUtils.isNetworkAvailable(activity))
			Toast.makeText(activity, "No Internet connection.", Toast.LENGTH_LONG).show();
		
		// Unregistering at the end keeps later layout passes from adding the container again,
		// which would throw because the container already has a parent.
		activity.shelfView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

}
