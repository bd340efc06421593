/*
 * Reads listView from the owner when the callback fires, not at construction, so it acts on
 * whatever list the owner holds then. The end and repeat callbacks do nothing.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the toggled list as soon as its show animation starts.
 */
final class ListShowAnimationListener implements Animation.AnimationListener {
	final ListToggleClickListener owner;

	ListShowAnimationListener(ListToggleClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.listView.setVisibility(View.VISIBLE);
	}
}
