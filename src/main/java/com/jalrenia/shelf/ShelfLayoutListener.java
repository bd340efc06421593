/*
 * Runs once, after the shelf's first layout, when its size is known. It sizes the pager, sets up
 * overlapping, transformed pages and the book list, warns when there are no books and no network,
 * and then unregisters itself.
 */
package com.jalrenia.shelf;

import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.jalrenia.util.AppUtils;

class ShelfLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Shelf3Activity activity;

	ShelfLayoutListener(Shelf3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.shelfView.getHeight() < activity.shelfView.getWidth()) {  // Landscape
			activity.viewPager.getLayoutParams().width = activity.shelfView.getHeight();
			activity.viewPager.getLayoutParams().height = activity.shelfView.getHeight();
		} else {
			// Portrait width divides before multiplying, so a 1000-pixel-wide shelf gives 333*2 =
			// 666.
			activity.viewPager.getLayoutParams().width = (activity.shelfView.getWidth()/3)*2;
			activity.viewPager.getLayoutParams().height = activity.shelfView.getHeight();
		}
		activity.viewPager.setOffscreenPageLimit(5);
		// A negative margin with clipping turned off lets neighbouring covers overlap and draw
		// outside the pager's bounds.
		activity.viewPager.setPageMargin(-50);
		activity.viewPager.setClipChildren(false);
		activity.viewPager.setPageTransformer(true, new CoverPageTransformer(activity));
		activity.configurePager(activity.viewPager, activity.pagerAdapter, activity.pagerBooks);
		activity.pagerAdapter.setBooks(activity.pagerBooks);

		if (activity.pagerBooks.size() == 0 && !AppUtils.isNetworkAvailable(activity))
			Toast.makeText(activity, "No Internet connection.", Toast.LENGTH_LONG).show();

		activity.shelfView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
