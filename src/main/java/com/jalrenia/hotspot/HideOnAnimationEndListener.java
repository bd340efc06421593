/*
 * Animator listener that sets the video view's control panel to GONE when its animation ends, so
 * the panel stops taking space and touches; a cancelled animation leaves the panel as it is.
 */
package com.jalrenia.hotspot;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEndListener implements Animator.AnimatorListener {

	final SurfaceVideoView videoView;
	
	HideOnAnimationEndListener(SurfaceVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		videoView.controlPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
