/*
 * Shows a fixed number of pages as positions on a 0 to 359 degree ring held in a SeekBar. The seek
 * bar progress picks the page, and a horizontal drag on the pager turns the ring by the dragged
 * share of the view width, wrapping at 360. A RepeatingTask drives automatic turns through
 * onProgress, which hands the progress to a ProgressAnimationRunnable on the UI thread and then
 * stops the task. Touches and seek bar tracking pause the task and any running animator, then
 * restart the task after defaultDelay. When an animation ends, the ring goes back to zero, and if
 * repeat is set the task starts again. The seek bar must be set before any drag or animation end,
 * and the context must be an Activity.
 */
package com.jalrenia.hotspot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Class that encapsulate the ring mode for the image transitions
 * 
 */
public class DImagePager extends ViewPager implements Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener, AutoTransitionControl,
		ProgressListener, com.jalrenia.reader.PageLoadListener {
	/**
	 * Pointer x at the point where the drag was last applied; it is set on ACTION_DOWN and again
	 * after each move that passes the threshold.
	 */
	private float touchX;
	private int transitionDuration = 0;
	/**
	 * Used as a divisor against the drag distance in pixels; with 0, any nonzero move passes
	 * because float division gives infinity.
	 */
	private float swipeThreshold = 0f;
	private int lastPage = 0;
	ObjectAnimator animator;
	private boolean repeat = false;
	private RepeatingTask autoTransitionRunnable;
	/**
	 * Stays true until the first resume after the gallery is ready, so only that resume waits
	 * transitionDelay instead of defaultDelay.
	 */
	private boolean firstTransition = true;
	private static int defaultDelay = 5000;
	/**
	 * Set only by onGalleryReady; until then resumeAutoTransition does nothing.
	 */
	private boolean started = false;
	private int transitionDelay = 0;
	/**
	 * Number of pages spread across the 360 degrees of seek bar progress.
	 */
	private int pageCount;
	private float pageRatio;
	SeekBar seekBar;
	private Context context;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 * @param size
	 * @param duration
	 * @param swipeThreshold
	 */
	public DImagePager(Context context, int size, int duration, float swipeThreshold, boolean autoLoop) {

		super(context);
		this.context = context;
		this.pageCount = size;
		this.transitionDuration = duration;
		this.swipeThreshold = swipeThreshold;
		setRepeat(autoLoop);
	}

	@Override
	public void onLastPageLoaded() {

	}

	/**
	 * The cast needs an Activity context. Stopping the task here means each start of the task
	 * gives one turn.
	 */
	@Override
	public void onProgress(int progress) {
		((Activity) context).runOnUiThread(new ProgressAnimationRunnable(this, progress));
		autoTransitionRunnable.stop();
	}

	/**
	 * Does nothing while no task is set, while the task is already running, or before the gallery
	 * is ready.
	 */
	@Override
	public void resumeAutoTransition() {
		if (autoTransitionRunnable != null)
			if (!autoTransitionRunnable.isRunning() && started) {
				if (firstTransition) {
					autoTransitionRunnable.startWithDelay(transitionDelay);
					firstTransition = false;
				} else
					autoTransitionRunnable.startWithDelay(defaultDelay);
			}
	}

	public int remainingDuration(int duration, int remainingDegrees) {
		// Scales the duration of a full 360 degree turn to the degrees left, clamped at zero; with
		// a duration of 100, 90 degrees left gives 25.
		return Math.max(0, (int) ((float) remainingDegrees * duration / 360f));
	}

	@Override
	public void pauseAutoTransition() {
		if (animator != null)
			animator.cancel();
		if (autoTransitionRunnable != null)
			autoTransitionRunnable.stop();
	}

	public void startWithDelay(int delay) {
		if (autoTransitionRunnable != null)
			autoTransitionRunnable.startWithDelay(delay);
	}

	/**
	 * Integer math turns degrees into a page index and jumps without smooth scrolling: with 8
	 * pages, progress 200 gives 8 * 200 / 360 = 4.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		setCurrentItem(pageCount * progress / 360, false);
	}

	public void setAutoTransitionRunnable(RepeatingTask autoTransitionRunnable) {
		this.autoTransitionRunnable = autoTransitionRunnable;
	}

	public float getPageRatio() {
		return pageRatio;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		pauseAutoTransition();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Restarts the task without the started check that resumeAutoTransition makes.
		startWithDelay(defaultDelay);
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public int getTransitionDelay() {
		return transitionDelay;
	}

	@Override
	public void onGalleryReady() {
		// Auto transitions only start from resumeAutoTransition after the gallery reports it is ready.
		started = true;
		startWithDelay(0);
	}

	public void setPageRatio(float pageRatio) {
		this.pageRatio = pageRatio;
	}

	@Override
	public void onAnimationCancel(Animator a) {

	}

	/**
	 * Puts the ring back at zero degrees; with repeat set, the task starts again at once.
	 */
	@Override
	public void onAnimationEnd(Animator a) {
		seekBar.setProgress(0);
		if (repeat)
			startWithDelay(0);
	}

	@Override
	public void onAnimationRepeat(Animator a) {

	}

	@Override
	public void onAnimationStart(Animator a) {

	}

	/**
	 * Removes the listener, then stops and releases the task and drops it, so later pause and
	 * resume calls do nothing.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null)
			animator.removeListener(this);
		if (autoTransitionRunnable != null) {
			pauseAutoTransition();
			autoTransitionRunnable.release();
			autoTransitionRunnable = null;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Stops ancestors from intercepting this touch, so the drag stays with the pager.
		requestDisallowInterceptTouchEvent(true);

		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pauseAutoTransition();
			touchX = me.getX();
			break;
		case MotionEvent.ACTION_UP:
			lastPage = getCurrentItem();
			startWithDelay(defaultDelay);
			break;
		case MotionEvent.ACTION_MOVE: {
			pauseAutoTransition();
			float deltaX = Math.abs(me.getX() - touchX);
			// Turns the pixel distance into degrees of a full-width turn, rounded: on a 1080 pixel
			// wide view a 270 pixel drag gives 360 * 270 / 1080 + 0.5 = 90.5, so 90.
			int dragDegrees = (int) (360 * deltaX / getMeasuredWidth() + 0.5f);
			if (me.getX() > touchX) {
				// A rightward drag adds degrees and wraps: 300 plus 90 is 390, which becomes 30.
				int progress = ((dragDegrees + seekBar.getProgress()) % 360);
				// Below the threshold touchX stays where it is, so small moves add up until the
				// total distance passes the threshold.
				if (deltaX / swipeThreshold > 1) {
					seekBar.setProgress(progress);
					touchX = me.getX();
				}
			} else {
				// A leftward drag subtracts degrees; a negative result wraps by adding 360, so 30
				// minus 90 is -60, which becomes 300.
				int progress = (seekBar.getProgress() - dragDegrees);
				if (deltaX / swipeThreshold > 1) {
					if (progress >= 0)
						seekBar.setProgress(progress % 360);
					else
						seekBar.setProgress(progress + 360);
					touchX = me.getX();
				}

			}
			break;
		}
		default:
			// motion was not handled
			pauseAutoTransition();

		}
		// The event is always consumed and super is never called, so the pager changes page only
		// through the seek bar.
		return true;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	/**
	 * Read only for the first automatic start.
	 */
	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}
}
