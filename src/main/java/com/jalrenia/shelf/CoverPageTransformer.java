package com.jalrenia.shelf;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades pages as they move away from the centre, and dims pages beyond one width to
 * 0.3 alpha.
 */
public class CoverPageTransformer implements ViewPager.PageTransformer {
	final Shelf3Activity activity;

	public CoverPageTransformer(Shelf3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0.3f);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			final float MIN_SCALE = 0.8f;
			// The scale never goes below 0.8. Example: position 0.5 gives max(0.8, 0.5) = 0.8.
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				// Pulls shrunken pages toward the centre by the width margin minus half the height
				// margin.
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFactor);
			// Alpha runs from 0.4 at scale 0.8 to 1.0 at scale 1. Example: scale 0.9 gives
			// 0.4+0.5*0.6 = 0.7.
			view.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			view.setAlpha(0.4f + (scaleFactor - MIN_SCALE) /
					(1 - MIN_SCALE) * (1 - 0.4f));

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0.3f);
		}
	}
}
