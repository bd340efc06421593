package com.jalrenia.reader;

/**
 * Hides the reader controls; posted 3 s after the reader starts.
 */
class HideControlsTask implements Runnable {
	final ReaderActivity activity;

	HideControlsTask(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is a static call, so it acts on the shared reader controls.
		ReaderActivity.hideControls();
	}
}
