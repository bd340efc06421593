/*
 * Delete-button handler that asks whether to remove the issue, naming it by title. It passes
 * itself to both dialog buttons, so RemoveConfirmListener reads the adapter, paths, view holder
 * and issue id from these fields.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.view.View;

class RemoveIssueClickListener implements View.OnClickListener {
	final ShelfPagerAdapter adapter;
	final String issueTitle;
	final String folderPath;
	/**
	 * Used both as the folder name under folderPath and as the database name.
	 */
	final String dbName;
	final BookViewHolder holder;
	final String issueId;

	RemoveIssueClickListener(
			ShelfPagerAdapter adapter,
			String issueTitle,
			String folderPath,
			String dbName,
			BookViewHolder holder,
			String issueId
	) {
		this.adapter = adapter;
		this.issueTitle = issueTitle;
		this.folderPath = folderPath;
		this.dbName = dbName;
		this.holder = holder;
		this.issueId = issueId;

	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setMessage("Do you want to remove " + issueTitle + "?")
				.setPositiveButton("Remove", new RemoveConfirmListener(this))
				.setNegativeButton("Cancel", new RemoveCancelListener(this));
		builder.show();
	}
}
