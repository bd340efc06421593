/*
 * Cancel button for RemoveIssueClickListener's dialog. It only dismisses the dialog, leaving the
 * files, the database and the item view untouched.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class RemoveCancelListener implements DialogInterface.OnClickListener {
	final RemoveIssueClickListener owner;

	RemoveCancelListener(RemoveIssueClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
