/*
 * "Update Now" choice of the update prompt. It shows the item as not downloaded and starts a
 * DownloadTask for the new version from the archive and pages URLs. It then registers the task
 * with ShelfActivity under the issue id.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

class UpdateNowListener implements DialogInterface.OnClickListener {
	final IssueOpenClickListener parent;
	final View itemView;
	final String issueId;
	final String title;
	final String folderPath;
	final String updateVersion;
	final Uri downloadUri;
	final String pagesUrl;

	UpdateNowListener(
			IssueOpenClickListener parent,
			View itemView,
			String issueId,
			String title,
			String folderPath,
			String updateVersion,
			Uri downloadUri,
			String pagesUrl
	) {

		this.parent = parent;
		this.itemView = itemView;
		this.issueId = issueId;
		this.title = title;
		this.folderPath = folderPath;
		this.updateVersion = updateVersion;
		this.downloadUri = downloadUri;
		this.pagesUrl = pagesUrl;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		BookViewHolder holder = (BookViewHolder) itemView.getTag();
		holder.ribbon.setVisibility(View.GONE);
		holder.cover.setAlpha(0.5f);

		// The item view must be a RelativeLayout for this cast to succeed.
		DownloadTask task = new DownloadTask(parent.activity, issueId, title, folderPath, (RelativeLayout) itemView, 22);
		task.setUpdateVersion(updateVersion);

		// From Honeycomb on, execute runs tasks one at a time, so the thread pool lets this
		// download run alongside others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + downloadUri, pagesUrl);
		else
			task.execute("" + downloadUri, pagesUrl);

		ShelfActivity.registerTask(issueId, task);
	}
}
