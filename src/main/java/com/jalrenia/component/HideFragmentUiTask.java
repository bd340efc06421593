/*
 * Runnable that forwards to BaseFragmentActivity.hideSystemUi when its handler runs it.
 */
package com.jalrenia.component;

class HideFragmentUiTask implements Runnable {

	final BaseFragmentActivity activity;
	
	HideFragmentUiTask(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideSystemUi();
	}
}
