package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the toggled list once its hide animation ends; INVISIBLE is what the toggle reads as hidden.
 */
final class ListHideAnimationListener implements Animation.AnimationListener {
	final ListToggleClickListener owner;

	ListHideAnimationListener(ListToggleClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is set at end, not start, so the list stays drawn while it animates out.
		owner.listView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
