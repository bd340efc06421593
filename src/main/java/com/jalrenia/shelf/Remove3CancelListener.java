/*
 * Cancel button for RemoveShelf3ClickListener's dialog. It only dismisses the dialog, leaving the
 * files, the database and the item view untouched.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class Remove3CancelListener implements DialogInterface.OnClickListener {
	final RemoveShelf3ClickListener owner;

	Remove3CancelListener(RemoveShelf3ClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
