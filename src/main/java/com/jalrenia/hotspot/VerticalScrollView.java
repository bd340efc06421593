/*
 * ScrollView that scrolls its content automatically, driven by a RepeatingTask installed with
 * setAutoTransitionRunnable. Each onProgress call measures the content, posts a
 * VerticalScrollAnimator to the UI thread and stops the task, so the animation carries the scroll
 * from there. A touch pauses the task and cancels scrollAnimator, and lifting the finger schedules
 * the task again after 1000 ms. Reaching the bottom pauses both.
 */
package com.jalrenia.hotspot;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.jalrenia.reader.ZoomableRelativeLayout;

public class VerticalScrollView extends ScrollView implements AutoTransitionControl, ProgressListener{
    /**touch event listener
     * 
     */
 private GestureDetector gestureDetector;
 private Context context;
 boolean userTouching=false;
 private int transitionDelay=0;
 private RepeatingTask autoTransition;
 private boolean firstTransition=true;
 ObjectAnimator scrollAnimator;
 int contentHeight=0;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener(this));
		setFadingEdgeLength(0);
	}
	
	/**
	 * Scales the duration of a scroll over the whole content height to the distance left. For
	 * example, a duration of 500 with a content height of 2000 and 400 left gives 100.
	 * contentHeight must be set by onProgress first, or the division by zero gives an undefined
	 * value.
	 */
	public int remainingDuration(int duration,int remainingDistance){
		
		return (int)(((float)remainingDistance*(float)duration)/(float)contentHeight);
	}
	public VerticalScrollView(Context context) {
		super(context);
		this.context=context;
		gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener(this));
		setFadingEdgeLength(0);
	}
	@Override
	public void onProgress(int duration) {
		// Measure specs of 0 are unspecified, so the measured height is the content's full height
		// rather than the viewport's; remainingDuration divides by it.
		measure(0,0);
		contentHeight=getMeasuredHeight();
		((Activity)context).runOnUiThread(new VerticalScrollAnimator(this,duration));
		// Stopped after posting, so one onProgress call starts at most one animation until the
		// task is restarted.
		autoTransition.stop();
	}
	
	public void scheduleTransition(int delay){
		if (autoTransition != null) {
			autoTransition.startWithDelay(delay);
		}
	}
	/**
	 * The first resume waits transitionDelay, or 1000 ms when it is 0, and writes that value back
	 * to transitionDelay; later resumes wait 1000 ms.
	 */
	@Override
	public void resumeAutoTransition() {
		int delay=1000;
		if (autoTransition != null) {
			if (!autoTransition.isRunning()) {
				if (this.firstTransition) {
					transitionDelay=(this.transitionDelay==0? delay:transitionDelay);
					autoTransition.startWithDelay(transitionDelay);
					firstTransition = false;
				} else
					autoTransition.startWithDelay(delay);
			}
		}
		
	}
	@Override
	public void pauseAutoTransition() {
		if (autoTransition != null) {
			autoTransition.stop();
		}
		if (scrollAnimator!=null)
			scrollAnimator.cancel();
		
	}
	/**
	 * @return the transitionDelay
	 */
	public int getTransitionDelay() {
		return transitionDelay;
	}
	/**
	 * Stops and releases the task, clears it so later resume calls do nothing, removes the content
	 * and requests garbage collection.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoTransition != null) {
			pauseAutoTransition();
			autoTransition.release();
			autoTransition = null;
		}
		removeAllViews();
		
		System.gc();
	}
	
	/**
	 * Pauses once the last child's bottom meets the viewport's bottom: a child ending at 2000,
	 * with height 800 and scroll 1200, gives a difference of 0. Expects at least one child.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		View view = getChildAt(getChildCount()-1);
		  int diff = (view.getBottom()-(getHeight()+getScrollY()));

		  if( diff == 0 ){
		    pauseAutoTransition();
		  }
	}
	/**
	 * On release, the task restarts through scheduleTransition rather than resumeAutoTransition,
	 * so the first-transition delay applies only to explicit resumes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		ZoomableRelativeLayout.zoomLocked=true;
		if (userTouching==false){
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		else{
			getParent().requestDisallowInterceptTouchEvent(false);
		} 
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			userTouching=false;
			pauseAutoTransition();
			break;

		case MotionEvent.ACTION_UP:
			scheduleTransition(1000);
			break;
		default:
			pauseAutoTransition();
		}
		
		return super.onTouchEvent(event);
	}
	public void setAutoTransitionRunnable(RepeatingTask autoTransition) {
		this.autoTransition = autoTransition;
	}
	
	/**
	 * @param transitionDelay the transitionDelay to set
	 */
	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}
	
}
