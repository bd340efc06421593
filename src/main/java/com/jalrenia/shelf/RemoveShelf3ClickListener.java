/*
 * Delete handler for the Shelf3 layout. It asks whether to remove the issue, naming it by title,
 * and passes itself to both buttons. Remove3ConfirmListener reads these fields, including
 * issueLayout, whose delete panel it hides after removal.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

class RemoveShelf3ClickListener implements View.OnClickListener {
	final ShelfPagerAdapter adapter;
	final String issueTitle;
	final String folderPath;
	/**
	 * Names both the issue's folder under folderPath and its database.
	 */
	final String dbName;
	final RelativeLayout issueLayout;
	final BookViewHolder holder;
	final String issueId;

	RemoveShelf3ClickListener(
			ShelfPagerAdapter adapter,
			String issueTitle,
			String folderPath,
			String dbName,
			RelativeLayout issueLayout,
			BookViewHolder holder,
			String issueId
	) {
		this.adapter = adapter;
		this.issueTitle = issueTitle;
		this.folderPath = folderPath;
		this.dbName = dbName;
		this.issueLayout = issueLayout;
		this.holder = holder;
		this.issueId = issueId;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setMessage("Do you want to remove " + issueTitle + "?")
				.setPositiveButton("Remove", new Remove3ConfirmListener(this))
				.setNegativeButton("Cancel", new Remove3CancelListener(this));
		builder.show();
	}
}
