/*
 * Hosts a VerticalViewPager that fills the layout, with a text indicator centred at the bottom,
 * and lets a RepeatingTask page it automatically. When the task reports progress, onProgress posts
 * VerticalPagerAutoScroller to the UI thread, which needs the context to be an Activity. Touch
 * handling pauses the task on down and move events and resumes it on release, and
 * onDetachedFromWindow stops and releases it. setAutoTransitionRunnable installs the task and
 * slows page changes to 2500 ms.
 */
package com.jalrenia.hotspot;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.component.DurationScroller;
import com.jalrenia.component.VerticalViewPager;
import com.jalrenia.reader.ZoomableRelativeLayout;

import java.lang.reflect.Field;

public class VerticalPager extends RelativeLayout implements View.OnTouchListener,
		AutoTransitionControl, ProgressListener {
	private GestureDetector gestureDetector;
	private static String className;
	protected ViewPager vp = null;
	TextView tv;
	public ZoomableRelativeLayout zoomLayout;
	private Context context;
	private boolean repeat = false;
	boolean userTouching = false;
	private int transitionDelay = 0;
	private RepeatingTask autoTransition;
	private boolean firstTransition = true;
	private boolean showIndicator = false;
	public static boolean enabled = false;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new VerticalPagerGestureListener(this));
		setFadingEdgeLength(0);
		setupViewPager(context);
	}

	public VerticalPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new VerticalPagerGestureListener(this));
		setFadingEdgeLength(0);
		setupViewPager(context);
	}

	/**
	 * Swaps the pager's private scroller for a DurationScroller using the pager's own
	 * interpolator, reached by reflection on the support ViewPager's mScroller and sInterpolator
	 * fields. Any failure is swallowed and the default scroll speed stays.
	 */
	private void setSlowScroller() {
		try {
			Field scrollerField = ViewPager.class
					.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			Field sInterpolator = ViewPager.class
					.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);

			DurationScroller scroller = new DurationScroller(getContext(),
					(Interpolator) sInterpolator.get(null));
			scroller.setDuration(2500);
			scrollerField.set(vp, scroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Walks up the parents recursively to the nearest ZoomableRelativeLayout; there is no other
	 * stopping case, so such an ancestor must exist once the view is attached.
	 */
	public ZoomableRelativeLayout findZoomParent(View v) {
		if (v.getParent() instanceof ZoomableRelativeLayout) {
			return (ZoomableRelativeLayout) v.getParent();
		}
		return findZoomParent((View) v.getParent());
	}

	@Override
	public void onProgress(int progress) {
		((Activity)context).runOnUiThread(new VerticalPagerAutoScroller(this));
	}

	/**
	 * The first resume waits transitionDelay plus the task's interval, for example 3000 + 5000 =
	 * 8000 ms; later resumes call start directly. Nothing happens while the task is running or
	 * before one is installed.
	 */
	@Override
	public void resumeAutoTransition() {

		if (autoTransition != null) {
			if (!autoTransition.isRunning()) {
				if (this.firstTransition) {
					autoTransition.startWithDelay(transitionDelay
							+ autoTransition.getInterval());
					firstTransition = false;
				} else
					autoTransition.start();
			}
		}
	}

	public boolean isRepeat() {
		return repeat;
	}

	@Override
	public void pauseAutoTransition() {
		if (autoTransition != null) {
			autoTransition.stop();
		}
	}

	public void initPageChangeListener() {

		this.getVp().setOnPageChangeListener(new VerticalPagerLoopListener(this));
	}

	public int getTransitionDelay() {
		return transitionDelay;
	}

	public TextView getTv() {
		return tv;
	}

	public ViewPager getVp() {
		return vp;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		zoomLayout = findZoomParent((this));
	}

	/**
	 * Stops and releases the task and clears the reference, so later resume or pause calls do
	 * nothing; the pager and indicator are removed as well.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoTransition != null) {
			pauseAutoTransition();
			autoTransition.release();
			autoTransition = null;
		}
		removeAllViewsInLayout();
	}

	/**
	 * Feeds the event into this view's own touch handling and returns false, so the touched view
	 * still receives it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onTouchEvent(event);
		return false;
	}

	/**
	 * Sets the shared ZoomableRelativeLayout.zoomLocked flag on every event. While userTouching is
	 * false, the parent is asked not to intercept, which keeps the gesture in this pager;
	 * ACTION_DOWN sets it false again for each new touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		ZoomableRelativeLayout.zoomLocked = true;
		if (userTouching == false) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pauseAutoTransition();
			userTouching = false;
			break;

		case MotionEvent.ACTION_UP:
			resumeAutoTransition();
			break;
		// Any other event, such as a move, keeps the auto transition paused.
		default:
			pauseAutoTransition();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The scroller is slowed only here, so pagers without a task keep the default scroll speed.
	 */
	public void setAutoTransitionRunnable(RepeatingTask autoTransition) {
		this.autoTransition = autoTransition;
		setSlowScroller();
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
		tv.setVisibility(View.GONE);
	}

	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	public void setVp(ViewPager vp) {
		this.vp = vp;
	}

	/**
	 * Called from both constructors. The pager is added before the indicator panel, so the panel
	 * is drawn on top of it.
	 */
	public void setupViewPager(Context context) {
		className = this.getClass().getName();
		this.context = context;

		vp = new VerticalViewPager(context);
		LayoutParams vpParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		vp.setLayoutParams(vpParams);

		addView(vp);

		// relativeLayout holder for indicator textview
		RelativeLayout panel = new RelativeLayout(context);
		LayoutParams pLop = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pLop.addRule(CENTER_HORIZONTAL);
		pLop.addRule(ALIGN_PARENT_BOTTOM);
		panel.setLayoutParams(pLop);

		tv = new TextView(context);
		panel.addView(tv);
		addView(panel);

		this.setFadingEdgeLength(0);
		// initPageChangeListener later replaces this listener with VerticalPagerLoopListener.
		this.vp.setOnPageChangeListener(new VerticalPagerPageListener(this));
	}

}
