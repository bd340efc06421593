/*
 * Dialog button that reloads the shelf through loadShelf and then dismisses the dialog.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class ShelfRefreshDialogListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfRefreshDialogListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.loadShelf();
		dialogInterface.dismiss();
	}
}
