/*
 * Handles a tap on a row's delete button by asking whether to remove the titled book. It passes
 * itself to the Remove and Cancel handlers so they can read the book's path, folder name, holder
 * and id.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final BookShelfAdapter adapter;
	final String title;
	final String storagePath;
	/**
	 * The book's folder name, used both as a subfolder of storagePath and as the name of the
	 * database to delete.
	 */
	final String databaseName;
	final BookViewHolder holder;
	final String bookId;
	
	RemoveClickListener (BookShelfAdapter adapter, String title, String storagePath, String databaseName, BookViewHolder holder, String bookId) {
		this.adapter = adapter;
		this.title = title;
		this.storagePath = storagePath;
		this.databaseName = databaseName;
		this.holder = holder;
		this.bookId = bookId;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder (adapter.context);
		builder.setMessage("Do you want to remove " + title + "?")
				.setPositiveButton("Remove",
						new ConfirmRemoveListener (this) )
				.setNegativeButton("Cancel", new CancelClickListener (this));


		builder.show();
	}
}
