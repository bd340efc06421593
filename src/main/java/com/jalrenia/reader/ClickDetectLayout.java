/*
 * Watches touches on their way to child views without taking them. A press and release that stays
 * within the slop calls performClick. While the screen's menu is shown, every event is also passed
 * to its touch delegate.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class ClickDetectLayout extends RelativeLayout {
		final HtmlFullScreen screen;
		
		private final float touchSlop;
		private boolean moved;
		private float downX, downY;
		public ClickDetectLayout(HtmlFullScreen screen, Context context) {
			super(context);
			this.screen = screen;
			// Slop is 20 density-independent pixels, e.g. 40 px on a density-2 screen.
			touchSlop = 20 * getResources().getDisplayMetrics().density;
		}
		
		@Override 
		public boolean onInterceptTouchEvent(MotionEvent ev) {
		    switch (ev.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		            moved = false;
		            downX = ev.getX();
		            downY = ev.getY();

		            break;
		        case MotionEvent.ACTION_MOVE:
		        	// Once a move leaves the slop square, the gesture stays marked as moved until
		        	// the next down.
		        	if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)
		                moved = true;
		            break;
		        case MotionEvent.ACTION_UP:
		            if (!moved)
		                performClick();
		            break;
		        case MotionEvent.ACTION_CANCEL:
		            break;
		    }
		    
		    if(screen.menuShown){
		    	screen.touchDelegate.onTouchEvent(ev);
		    }
		    
		    // Returns the parent's decision, so children still receive these events.
		    return super.onInterceptTouchEvent(ev);		
		}
	}
