/*
 * Moves pager pages vertically instead of horizontally: pages within one position of the current
 * one stay visible and shift, pages further away turn transparent.
 */
package com.jalrenia.component;

import android.support.v4.view.ViewPager;
import android.view.View;

class DepthPageTransformer implements ViewPager.PageTransformer {

	final VerticalViewPager pager;

	DepthPageTransformer(VerticalViewPager pager) {
		this.pager = pager;
	}
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) {
			view.setAlpha(0);
		} else if (position <= 1) {

			view.setAlpha(1);
			// For position 0.5 on a 400 by 800 page, translationX is -200 and translationY is 400.
			view.setTranslationX(pageWidth * -position);
			view.setTranslationY(pageHeight * position);
		} else { 
			view.setAlpha(0);
		}
	}

}
