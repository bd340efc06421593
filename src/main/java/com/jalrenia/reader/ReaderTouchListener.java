/*
 * Pauses the page timer while the reader is being touched: a lift restarts it, and a press or any
 * other action cancels it. Returning false lets the event go on to other handlers.
 */
package com.jalrenia.reader;

import android.view.MotionEvent;
import android.view.View;

class ReaderTouchListener implements View.OnTouchListener {
	final ReaderActivity activity;
	
	ReaderTouchListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ReaderActivity.cancelPageTimer();
			break;
			
		case MotionEvent.ACTION_UP:
			ReaderActivity.restartPageTimer();
			break;
			
		default:
			ReaderActivity.cancelPageTimer();
			break;
		}
			
		return false;
	}
}
