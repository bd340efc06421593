/*
 * Removes a downloaded issue after the user confirms. It deletes the issue's folder and database,
 * closes the delete panel and clears the static selection. It then shows the item as not
 * downloaded and sets iss_loaded to 0 in the books table.
 */
package com.jalrenia.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jalrenia.util.AppUtils;

import java.io.File;

class Remove3ConfirmListener implements DialogInterface.OnClickListener {
	final RemoveShelf3ClickListener owner;

	Remove3ConfirmListener(RemoveShelf3ClickListener owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ProgressDialog dialog = new ProgressDialog(owner.adapter.context);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Removing files....please wait");
		dialog.setCancelable(false);
		dialog.show();

		File bookFolder = new File(owner.folderPath + File.separator + owner.dbName);
		AppUtils.deleteRecursive(bookFolder);

		// dbName names both the folder under folderPath and the issue's database, so both are
		// removed.
		owner.adapter.context.deleteDatabase(owner.dbName);

		Toast.makeText(owner.adapter.context, "Issue deleted successfully", Toast.LENGTH_SHORT).show();

		Shelf3Activity.hideDeletePanel(owner.issueLayout);

		// Clearing the selection lets a later long press select an item again.
		Shelf3Activity.selectedBookId = null;
		Shelf3Activity.lastFlipView = null;

		owner.holder.ribbon.setVisibility(View.GONE);
		// Alpha 0.5 is the not-downloaded state that IssueOpenClickListener checks.
		owner.holder.cover.setAlpha(0.5f);
		dialog.dismiss();

		// The adapter's database is opened lazily, the first time it is needed.
		if (owner.adapter.dbHelper == null || owner.adapter.database == null) {
			owner.adapter.dbHelper = new BookDbHelper(owner.adapter.context);
			owner.adapter.database = owner.adapter.dbHelper.getWritableDatabase();
		}

		String sql = "UPDATE books SET iss_loaded = 0 WHERE iss_id = ?";
		owner.adapter.database.execSQL(sql, new Object[]{owner.issueId});
	}
}
