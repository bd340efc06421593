/*
 * Closes the remove-book confirmation dialog when Cancel is pressed, leaving the book untouched.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final RemoveClickListener parent;
	
	CancelClickListener (RemoveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
