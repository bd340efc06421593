package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

/**
 * Hides the table of contents once its hide animation ends; INVISIBLE is what the toggle reads as
 * hidden.
 */
final class TocHideListener implements Animation.AnimationListener {
	final ListView list;

	TocHideListener(ListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is set on end, so the list is still drawn while the hide animation runs.
		list.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
