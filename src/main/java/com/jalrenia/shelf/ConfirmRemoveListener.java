/*
 * Deletes a book after the user confirms. It removes the book's folder under the storage path and
 * the app database with the same name. It then hides the row's ribbon and delete button, dims the
 * cover and marks the book unloaded in BookStore.
 */
package com.jalrenia.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jalrenia.util.AppUtils;

import java.io.File;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	final RemoveClickListener parent;
	
	ConfirmRemoveListener (RemoveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		final ProgressDialog dialog = new ProgressDialog (parent.adapter.context);
		dialog.setCancelable (false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Removing files....please wait");
		dialog.setCancelable (false);
		dialog.show();

		AppUtils.deleteRecursive(new File(parent.storagePath + File.separator + parent.databaseName));
		parent.adapter.context.deleteDatabase(parent.databaseName);
		Toast.makeText(parent.adapter.context, "Issue deleted successfully",
				Toast.LENGTH_SHORT).show();
		parent.holder.ribbon.setVisibility(View.GONE);
		parent.holder.deleteButton.setVisibility(View.GONE);
		// Half alpha matches how getView marks books that are not downloaded, so delete mode stops
		// offering the button for this row.
		parent.holder.cover.setAlpha(0.5f);
		dialog.dismiss(); 
		parent.adapter.bookStore.markUnloaded(parent.bookId);
	}

}
