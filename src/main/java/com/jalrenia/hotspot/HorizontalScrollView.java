/*
 * Scrolls its content horizontally on its own. A RepeatingTask calls onProgress, which measures
 * the full content width into maxWidth, posts a ScrollAnimationRunnable to the UI thread and stops
 * the task. Touches other than ACTION_UP pause the task and any running animator, and lifting the
 * finger restarts the task after 1000. Reaching the right edge pauses everything.
 */
package com.jalrenia.hotspot;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.jalrenia.reader.ZoomableRelativeLayout;

/**
 * Class to handle horizontal scrolling that tries to expand the horizontal
 * scroll view to look as horizontal transitions.
 * 
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView implements AutoTransitionControl,
		ProgressListener {
	private Context context;
	private RepeatingTask autoTransitionRunnable;
	private int transitionDelay = 0;
	/**
	 * Here it marks the first resume: it is true until that call, so only that call uses
	 * transitionDelay.
	 */
	private boolean repeat = true;
	ObjectAnimator animator;
	int maxWidth = 0;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 */
	public HorizontalScrollView(Context c) {
		super(c);
		this.context = c;
	}

	public int remainingDuration(int duration, int remainingDistance) {
		// Gives the duration left in proportion to the distance left: with duration 4000, maxWidth
		// 2000 and 500 remaining, it returns 1000. maxWidth is set in onProgress.
		return (int) ((float) remainingDistance * duration / maxWidth);
	}

	@Override
	public void onProgress(int progress) {
		// Zero specs mean UNSPECIFIED, so the measured width is the content's natural width rather
		// than the visible width.
		measure(0, 0);
		maxWidth = getMeasuredWidth();
		((Activity) this.context).runOnUiThread(new ScrollAnimationRunnable(this, progress));
		autoTransitionRunnable.stop();
	}

	public void startTransition(int delay) {
		if (autoTransitionRunnable != null)
			autoTransitionRunnable.startWithDelay(delay);
	}

	@Override
	public void resumeAutoTransition() {
		if (autoTransitionRunnable != null)
			if (!autoTransitionRunnable.isRunning()) {
				if (repeat) {
					// A zero delay falls back to 1000.
					transitionDelay = transitionDelay != 0 ? transitionDelay : 1000;
					autoTransitionRunnable.startWithDelay(transitionDelay);
					repeat = false;
				} else
					autoTransitionRunnable.startWithDelay(1000);
			}
	}

	@Override
	public void pauseAutoTransition() {
		if (autoTransitionRunnable != null)
			autoTransitionRunnable.stop();
		if (animator != null)
			animator.cancel();
	}

	public int getTransitionDelay() {
		return transitionDelay;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoTransitionRunnable != null) {
			pauseAutoTransition();
			autoTransitionRunnable.release();
			autoTransitionRunnable = null;
		}
		this.removeAllViews();
		System.gc();
	}

	/**
	 * Overridden method to determine whether we have reached the right most part
	 * of the scroll view
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Needs at least one child; the last child's right edge marks the end of the content.
		android.view.View view = getChildAt(this.getChildCount() - 1);
		// Zero when the right edges meet: a child ending at 3000 in a 1080 wide view scrolled to
		// 1920 gives 0.
		int diff = (view.getRight() - (this.getWidth() + this.getScrollX()));
		if (diff == 0) {
			pauseAutoTransition();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		ZoomableRelativeLayout.zoomLocked = true;

		switch (me.getAction()) {

		case MotionEvent.ACTION_UP:
			// Restarts through startTransition, which skips the first-resume delay logic.
			this.startTransition(1000);
			break;
		default:
			pauseAutoTransition();
			break;
		}
		return super.onTouchEvent(me);
	}

	public void setAutoTransitionRunnable(RepeatingTask autoTransitionRunnable) {
		this.autoTransitionRunnable = autoTransitionRunnable;

	}

	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}

}
