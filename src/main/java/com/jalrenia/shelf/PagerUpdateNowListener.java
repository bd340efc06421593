/*
 * Handles the "Update Now" dialog choice: it marks the issue's cover as downloading, starts a
 * DownloadTask for the update, and registers that task under the issue id.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

class PagerUpdateNowListener implements DialogInterface.OnClickListener {
	final ShelfPageClickHandler parent;
	final View view;
	final String issueId;
	final String title;
	final String targetDir;
	final String updateVersion;
	final Uri uri;
	final String pagesUrl;

	PagerUpdateNowListener(ShelfPageClickHandler parent, View view, String issueId,
					   String title, String targetDir, String updateVersion, Uri uri, String pagesUrl) {
		this.parent = parent;
		this.view = view;
		this.issueId = issueId;
		this.title = title;
		this.targetDir = targetDir;
		this.updateVersion = updateVersion;
		this.uri = uri;
		this.pagesUrl = pagesUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BookViewHolder tag = (BookViewHolder) view.getTag();
		// Hiding the ribbon and halving the cover's alpha marks the item as downloading;
		// ShelfPageClickHandler checks for exactly 0.5 to choose openIssue instead of the reader.
		tag.ribbon.setVisibility(View.GONE);
		tag.cover.setAlpha(0.5f);
		// The view must be a RelativeLayout whose tag is a BookViewHolder, since both casts are
		// unchecked.
		DownloadTask task = new DownloadTask(parent.activity, issueId, title, targetDir,
											 (RelativeLayout) view, 22);
		// The update version is set before execution so the task already has it when it runs.
		task.setUpdateVersion(updateVersion);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Passes the download URL first and the pages URL second.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri+"", pagesUrl);
		}
		else task.execute(uri+"", pagesUrl);

		ShelfActivity.registerTask(issueId, task);
	}
}
