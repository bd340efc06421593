/*
 * Handles the download dialog's pause button. It saves the files still pending, so the next run
 * resumes from them, then cancels the task, closes the dialog and notifies the host callback.
 */
package com.jalrenia.viewer;

import android.view.View;

import com.jalrenia.util.PreferenceStore;

class DownloadCancelListener implements View.OnClickListener
{
	final BookDownloadTask task;
	
	DownloadCancelListener(BookDownloadTask hostObject) {
		this.task = hostObject;
	}

	public void onClick(View v) {
		//put the unprocessed files back to preferences
		PreferenceStore.saveDownloadList(task.host.context, IssueDownloader.magazineName, task.pendingFiles);
		task.cancel(true);
		task.host.dialog.dismiss();
		task.host.callback.onFinished();
	}
}
