/*
 * Toggles the list view with a 250 ms animation that combines a vertical scale with a fade,
 * picking open or close from the list's current visibility.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;

class ListToggleClickListener implements View.OnClickListener {
	final ReaderActivity activity;
	final ListView listView;

	ListToggleClickListener(ReaderActivity activity, ListView listView) {
		this.activity = activity;			
		this.listView = listView;			
	}
	
	@Override
	public void onClick(View v) {
		if (listView.getVisibility() == View.INVISIBLE) {
			// X stays at 1 while Y grows from 0 to 1; with the default pivot at the top-left
			// corner the list unfolds downward from its top edge.
			Animation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			
			scale.setDuration(250);
			scale.setAnimationListener(new ListShowAnimationListener(this));
			
			// Passing true makes both animations in the set share one interpolator, so scale and
			// fade stay in step.
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scale);
			
			Animation alpha = new AlphaAnimation(0.0f, 1.0f);
			
			alpha.setDuration(250);
			
			animationSet.addAnimation(alpha);
			listView.startAnimation(animationSet);
			
			// The flag is set as soon as the animation starts, not when it ends.
			ReaderActivity.tocVisible = true;
			
		} else {
			// The reverse of the opening animation: Y shrinks from 1 to 0 toward the top edge
			// while the list fades out.
			Animation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
			scale.setDuration(250);
			scale.setAnimationListener(new ListHideAnimationListener(this));
			
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scale);
			
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);
			
			alpha.setDuration(250);
			animationSet.addAnimation(alpha);
			listView.startAnimation(animationSet);
			
			ReaderActivity.tocVisible = false;
		}
	}
}
