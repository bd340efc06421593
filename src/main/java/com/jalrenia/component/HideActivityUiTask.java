/*
 * Runnable that calls BaseActivity.hideSystemUi, so the activity can post that call through its
 * handler.
 */
package com.jalrenia.component;

class HideActivityUiTask implements Runnable {

	final BaseActivity activity;
	
	HideActivityUiTask(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideSystemUi();
	}
}
