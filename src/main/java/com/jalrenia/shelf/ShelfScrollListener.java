/*
 * Hides the search bar while the user drags down the shelf grid, and brings it back when the grid
 * settles at its top. onScrollStateChanged stores the scroll state that onScroll reads. canAnimate
 * makes each collapse or expand run once per change, not on every scroll callback.
 */
package com.jalrenia.shelf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.AbsListView;

class ShelfScrollListener implements AbsListView.OnScrollListener {
	final ShelfActivity activity;
	/**
	 * True while the bar is shown; it is set false after collapsing and true after expanding.
	 */
	boolean canAnimate;
	int scrollState;

	ShelfScrollListener(ShelfActivity activity) {
		this.activity = activity;
		canAnimate = true;
		scrollState = SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView absListView, int first, int visible, int total) {
		// The bar hides while the user drags away from the first row,
		// or while the first row is visible but the grid is not at the top.
		boolean shouldBeHidden = (scrollState == SCROLL_STATE_TOUCH_SCROLL && first != 0) || (scrollState == SCROLL_STATE_TOUCH_SCROLL && first == 0 && !activity.isGridAtTop());
		if (shouldBeHidden && canAnimate) {
			// With the pivot at the top edge, scaling Y to 0 folds the bar upward.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(activity.searchView, "pivotY", 0f);
			ObjectAnimator collapse = ObjectAnimator.ofFloat(activity.searchView, "scaleY", 1f, 0f);
			collapse.setDuration(200L);
			ObjectAnimator animator = ObjectAnimator.ofFloat(activity.searchView, "alpha", 1f, 0f);
			animator.setDuration(200L);

			// The shelf slides to y = 0 to fill the space the bar leaves.
			ObjectAnimator shelfYAnimator = ObjectAnimator.ofFloat(activity.shelfView, "y", activity.shelfView.getY(), 0f);
			shelfYAnimator.setDuration(200L);
			AnimatorSet set = new AnimatorSet();
			set.play(animator).with(collapse).with(objectAnimator).with(shelfYAnimator);
			set.start();

			canAnimate = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int newState) {
		// Saved first, so the next onScroll calls see the new state.
		scrollState = newState;

		// The bar returns only on a scroll state change that finds the grid at row 0 and at its
		// top.
		if (view.getFirstVisiblePosition() == 0 && activity.isGridAtTop() && !canAnimate) {
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(activity.searchView, "pivotY", 0f);
			ObjectAnimator expand = ObjectAnimator.ofFloat(activity.searchView, "scaleY", 0f, 1f);
			expand.setDuration(200L);
			ObjectAnimator animator = ObjectAnimator.ofFloat(activity.searchView, "alpha", 0f, 1f);
			animator.setDuration(200L);

			ObjectAnimator shelfObjAnimator = ObjectAnimator.ofFloat(activity.shelfView, "pivotY", 0f);
			ObjectAnimator shelfYAnimator = ObjectAnimator.ofFloat(
					activity.shelfView,
					"y",
					activity.shelfView.getY(),
					activity.searchView.getHeight()
			);
			shelfYAnimator.setDuration(200L);
			AnimatorSet set = new AnimatorSet();
			set.play(animator).with(expand).with(objectAnimator).with(shelfYAnimator).with(shelfObjAnimator);
			set.start();

			canAnimate = true;
		}
	}
}
