/*
 * Dialog OK handler that closes the shelf by finishing the activity; the button index is ignored.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ExitDialogOkListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
