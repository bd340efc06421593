package com.jalrenia.viewer;

/**
 * Passes the copy, unzip and parse progress of a single book on to its download task's dialog.
 */
class BookProgressCallback implements ProgressCallback {
	final SingleBookDownloadTask task;

	BookProgressCallback(SingleBookDownloadTask hostObject) {
		this.task = hostObject;
	}

	@Override
	public void onProgress(int progress) {
		// The value is not scaled here; it reaches the task as the step reported it.
		task.reportProgress(progress);
	}
}
