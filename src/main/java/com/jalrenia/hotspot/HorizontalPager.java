/*
 * Wraps a full-size ViewPager and a bottom-centered TextView indicator in a RelativeLayout. Both
 * are built by setupViewPager, which every constructor calls before it touches the pager.
 * Automatic paging runs through a RepeatingTask: its onProgress callback posts an
 * AutoAdvanceRunnable to the UI thread, and resumeAutoTransition and pauseAutoTransition start and
 * stop the task. Any touch except ACTION_UP pauses paging, and lifting the finger resumes it.
 * Setting the task also swaps in a slower scroller. The page change listener starts as a
 * PageCounterListener until setOnPageChangeListener replaces it with a PageLoopListener.
 * currentPage, repeat, the indicator view and the end-of-pages listener are shared through
 * accessors.
 */
package com.jalrenia.hotspot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.component.DurationScroller;
import com.jalrenia.reader.ZoomableRelativeLayout;

import java.lang.reflect.Field;

/**
 * Class layout to handle the horizontal transitions
 * 
 */
public class HorizontalPager extends RelativeLayout implements AutoTransitionControl, ProgressListener {
	TextView tv;
	private Context context;
	private boolean loop = true;
	private boolean repeat = false;
	private RepeatingTask autoTransitionRunnable = null;
	private int transitionDelay = 0;
	/**
	 * The first resume waits transitionDelay plus the task interval; every later resume starts the
	 * task at once.
	 */
	private boolean autoStart = true;
	protected ViewPager viewPager = null;
	private boolean showIndicator = false;
	/**
	 * Stays -1 until setCurrentPage is called.
	 */
	private int currentPage = -1;
	EndOfPagesListener onPagerCompleteListener;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 */
	public HorizontalPager(Context c) {
		super(c);
		this.setupViewPager(c);
		viewPager.setFadingEdgeLength(0);
	}

	/**
	 * @param attrs
	 * @param context
	 */
	public HorizontalPager(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.setupViewPager(c);
		viewPager.setFadingEdgeLength(0);
	}

	/**
	 * Ctor with loop attribute
	 * */
	public HorizontalPager(Context c, boolean loop) {
		super(c);
		this.setupViewPager(c);
		viewPager.setFadingEdgeLength(0);
		// Assigned after setupViewPager, because that method resets loop to true.
		this.loop = loop;
	}

	// replaces the pager's scroller by reflection to slow down page transitions
	private void setupScroller() {
		try {
			Field mScroller;
			// Reads ViewPager's private fields by name. If either field is missing or cannot be
			// accessed, the exception is swallowed and the default scroller stays in place.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// The interpolator field is static, so it is read with a null target.
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");

			sInterpolator.setAccessible(true);
			DurationScroller scroller = new DurationScroller(getContext(), (Interpolator) sInterpolator.get(null));
			scroller.setDuration(2500);
			mScroller.set(viewPager, scroller);
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * The progress value is not used; the context must be an Activity for the cast.
	 */
	@Override
	public void onProgress(int progress) {
		((Activity) this.context).runOnUiThread(new AutoAdvanceRunnable(this));

	}

	@Override
	public void resumeAutoTransition() {
		// Does nothing until a task is set or while the task is running.
		if (autoTransitionRunnable != null)
			if (!autoTransitionRunnable.isRunning()) {
				if (autoStart) {
					autoTransitionRunnable.startWithDelay(transitionDelay + autoTransitionRunnable.getInterval());
					autoStart = false;
				} else {
					autoTransitionRunnable.start();
				}
			}
	}

	public boolean isRepeat() {
		return repeat;
	}

	@Override
	public void pauseAutoTransition() {
		if (autoTransitionRunnable != null)
			autoTransitionRunnable.stop();
	}

	public void setOnPageChangeListener() {
		viewPager.setOnPageChangeListener(new PageLoopListener(this));
	}

	public int getCurrentPage() {
		return currentPage;
	}
	
	public EndOfPagesListener getOnPagerCompleteListener() {
		return onPagerCompleteListener;
	}

	public int getTransitionDelay() {
		return transitionDelay;
	}

	public TextView getTv() {
		return tv;
	}

	public ViewPager getVp() {
		return viewPager;
	}

	/**
	 * Stops, releases and drops the task, so later pause and resume calls do nothing, then removes
	 * the pager and the indicator panel from this layout.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoTransitionRunnable != null) {
			pauseAutoTransition();
			autoTransitionRunnable.release();
			autoTransitionRunnable = null;
		}
		removeAllViewsInLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stops ancestors from intercepting the rest of this gesture, so outer scrolling
		// containers do not take the horizontal swipe; the event still reaches the normal
		// handling.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// zoomLocked is a static flag shared by all ZoomableRelativeLayout instances, and nothing
		// in this class clears it.
		if (this.loop)
			ZoomableRelativeLayout.zoomLocked = true;

		switch (me.getAction()) {
		// Only lifting the finger resumes; down, move and every other action pause, so automatic
		// paging is held for the whole touch.
		case MotionEvent.ACTION_UP:
			resumeAutoTransition();
			break;
		default:
			pauseAutoTransition();
		}

		// pass others to parent
		return super.onTouchEvent(me);
	}

	public void setAutoTransitionRunnable(RepeatingTask autoTransitionRunnable) {
		this.autoTransitionRunnable = autoTransitionRunnable;
		// The slower scroller is installed only here, once a task is given.
		this.setupScroller();

	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setOnPagerCompleteListener(EndOfPagesListener onPagerCompleteListener) {
		this.onPagerCompleteListener = onPagerCompleteListener;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setShowIndicator(boolean show) {
		this.showIndicator = show;
		this.tv.setVisibility(GONE);
	}

	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	public void setVp(ViewPager vp) {
		this.viewPager = vp;
	}

	/**
	 * Each call adds another pager and another indicator panel to this layout and repoints the
	 * fields at the new ones.
	 */
	public void setupViewPager(Context c) {
		this.context = c;
		viewPager = new ViewPager(c);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(rp);
		this.addView(viewPager);

		// holder for the indicator text
		RelativeLayout indicatorPanel = new RelativeLayout(c);

		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorPanel.setLayoutParams(indicatorParams);
		tv = new TextView(c);
		indicatorPanel.addView(tv);
		this.addView(indicatorPanel);

		this.setFadingEdgeLength(0);
		
		loop = true;
		viewPager.setOnPageChangeListener(new PageCounterListener(this));
	}
}
