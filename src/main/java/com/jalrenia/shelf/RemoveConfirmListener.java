/*
 * Removes a downloaded issue after the user confirms in RemoveIssueClickListener's dialog. It
 * deletes the issue's folder and database, hides the item's delete button and ribbon, and dims the
 * cover to 0.5. It then sets iss_loaded to 0 for the issue in the books table.
 */
package com.jalrenia.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jalrenia.util.AppUtils;

import java.io.File;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
	final RemoveIssueClickListener owner;

	RemoveConfirmListener(RemoveIssueClickListener owner) {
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

		// The same dbName names the issue's folder and its database.
		owner.adapter.context.deleteDatabase(owner.dbName);

		Toast.makeText(owner.adapter.context, "Issue deleted successfully", Toast.LENGTH_SHORT).show();
		owner.holder.deleteButton.setVisibility(View.GONE);
		owner.holder.ribbon.setVisibility(View.GONE);
		owner.holder.cover.setAlpha(0.5f);
		dialog.dismiss();

		// Opens the adapter's database if it is not open yet, so the update below has a
		// connection.
		if (owner.adapter.dbHelper == null || owner.adapter.database == null) {
			owner.adapter.dbHelper = new BookDbHelper(owner.adapter.context);
			owner.adapter.database = owner.adapter.dbHelper.getWritableDatabase();
		}

		String sql = "UPDATE books SET iss_loaded = 0 WHERE iss_id = ?";
		owner.adapter.database.execSQL(sql, new Object[]{owner.issueId});
	}
}
