/*
 * A ViewPager that keeps one page offscreen on each side and reads two static flags shared by
 * every instance. lockScrolling makes it intercept every touch, and blockIntercept makes it
 * intercept none. Each schedules a runnable after 1000 or 1500 ms on a Handler of the calling
 * thread, which must have a Looper.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReaderViewPager extends ViewPager {
	static boolean scrollLocked = false;
	static boolean interceptBlocked = false;

	public ReaderViewPager(Context context) {
		super(context);
		setOffscreenPageLimit(1);
	}

	public ReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(1);
	}

	public static void lockScrolling() {
		scrollLocked = true;
		new Handler().postDelayed(new ScrollUnlockRunnable(), 1000);
	}

	public static void blockIntercept() {
		interceptBlocked = true;
		new Handler().postDelayed(new InterceptUnblockRunnable(), 1500);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// A blocked intercept outranks a scroll lock: with both flags set, nothing is intercepted.
		if (!interceptBlocked) {
			
			if (scrollLocked)
				intercept = true;
			else
				try {
					intercept = super.onInterceptTouchEvent(ev);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();

				}
		}
		

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean touch = false;
		try {
			touch = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		}
		
		return touch;
	}
	
}
